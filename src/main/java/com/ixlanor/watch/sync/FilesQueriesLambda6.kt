/*
 * Accepts a one-argument function and returns the result of a FilesQueries helper.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda6 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = FilesQueries.`$r8$lambda$lNnRVdJRPLh_PVy6br3IwCWdaW0`(p1 as Function1<*, *>)
}
