/*
 * Casts five untyped arguments, four Strings and an Int, and passes them to a FilesQueries helper
 * with the fourth String moved last, after the Int.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda39 : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
    ): Any? {
        val first = p1 as String
        val second = p2 as String
        val third = p3 as String
        val fourth = p4 as String
        return FilesQueries.`$r8$lambda$smK3TOIm2aWLpdhDeO_hEEu_Cz4`(
   first,
   second,
   third,
   p5 as Int,
   fourth
)
    }
}
