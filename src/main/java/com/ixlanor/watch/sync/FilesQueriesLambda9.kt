/*
 * Forwards six arguments, cast to Long, three Strings, Int and String, to a FilesQueries helper.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda9 : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
    ): Any? = FilesQueries.`$r8$lambda$JACc14mkkTweCZq3gLxfxbM_9iY`(
   p1 as Long,
   p2 as String,
   p3 as String,
   p4 as String,
   p5 as Int,
   p6 as String
)
}
