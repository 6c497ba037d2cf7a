/*
 * Casts six untyped arguments to Long, String, String, String, Int and String, then returns a
 * FilesQueries helper's result.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda20 : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
    ): Any? = FilesQueries.`$r8$lambda$19M7LTWdkyAEjqcy7z0uc9TpjNE`(
   p1 as Long,
   p2 as String,
   p3 as String,
   p4 as String,
   p5 as Int,
   p6 as String
)
}
