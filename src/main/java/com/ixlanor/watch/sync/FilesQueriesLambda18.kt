/*
 * Adapts an untyped six-argument call to a FilesQueries helper, casting in order to Long, String,
 * String, String, Int, String.
 */
package com.ixlanor.watch.sync

class FilesQueriesLambda18 : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
    ): Any? = FilesQueries.`$r8$lambda$ZF58nhiMM0pi_XfJAI86V019fe4`(
   p1 as Long,
   p2 as String,
   p3 as String,
   p4 as String,
   p5 as Int,
   p6 as String
)
}
