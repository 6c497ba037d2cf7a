/*
 * Casts its argument to Int and returns a FilesQueries helper's result.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda10 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = FilesQueries.`$r8$lambda$kxFoTXVAglhTvQNrpqB1ZVA7MDI`(p1 as Int)
}
