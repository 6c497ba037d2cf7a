/*
 * Forwards a one-argument function to a FilesQueries helper and returns whatever it yields.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda15 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = FilesQueries.`$r8$lambda$fQxTgTwdqqvK4EQyYJ_bfYqv_QQ`(p1 as Function1<*, *>)
}
