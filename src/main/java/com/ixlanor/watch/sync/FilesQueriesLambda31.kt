/*
 * Casts its argument to a one-argument function and hands it to a FilesQueries helper.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda31 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = FilesQueries.`$r8$lambda$ZSisD6mVYiixmpY94d4fPwvCzlA`(p1 as Function1<*, *>)
}
