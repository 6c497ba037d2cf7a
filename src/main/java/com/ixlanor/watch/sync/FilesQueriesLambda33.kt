/*
 * Six-argument adapter whose casts follow GetEditableFiles' field types in order: Long, String,
 * String, String, Int, String.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda33 : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
    ): Any? = FilesQueries.`$r8$lambda$xzBf2fOHHaE5UrJSe6z8OwEdq6c`(
   p1 as Long,
   p2 as String,
   p3 as String,
   p4 as String,
   p5 as Int,
   p6 as String
)
}
