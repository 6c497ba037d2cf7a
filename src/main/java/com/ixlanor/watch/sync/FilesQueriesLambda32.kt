/*
 * Passes a String and a Long to a FilesQueries helper with their order reversed.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda32 : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val text = p1 as String
        return FilesQueries.`$r8$lambda$3KS8s5sYWXT2wJM2wTyHA8J36_g`(
   p2 as Long,
   text
)
    }
}
