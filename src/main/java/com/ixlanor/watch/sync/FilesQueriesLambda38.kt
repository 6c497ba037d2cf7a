/*
 * Untyped six-argument entry point for a FilesQueries helper; a mismatched argument type fails
 * with ClassCastException.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda38 : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
    ): Any? = FilesQueries.`$r8$lambda$fMvGp2gz_96AfAH89m70_Rhy5Xw`(
   p1 as Long,
   p2 as String,
   p3 as String,
   p4 as String,
   p5 as Int,
   p6 as String
)
}
