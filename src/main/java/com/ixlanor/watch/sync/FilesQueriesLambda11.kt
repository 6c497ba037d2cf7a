/*
 * Casts its argument to a one-argument function and returns a FilesQueries helper's result.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda11 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = FilesQueries.`$r8$lambda$R0GSpe9lU77U4hsZKrCY_k_pEXI`(p1 as Function1<*, *>)
}
