/*
 * Wraps either a six-argument function with a FilesQueries, or an ArgumentData with a one-argument
 * function, behind one call; classId 0 takes the first pair plus a SqlCursor, and any other value
 * takes the second pair plus a String.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.ArgumentData
import com.ixlanor.secondo.screens.debugsettings.msgpack.ui.ArgumentViewKt

// One class shared by two unrelated lambdas; classId picks the body to run.
class FilesQueriesLambda16(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> FilesQueries.`$r8$lambda$Nfie8GEk9EICWdxps_KaTC1ASnc`(
            first as Function6<*, *, *, *, *, *, *>,
            second as FilesQueries,
            p1 as SqlCursor
        )
        else -> ArgumentViewKt.`$r8$lambda$R_j5kbNj9N2nt1WxH3g316m7sUM`(
            first as ArgumentData,
            second as Function1<*, *>,
            p1 as String
        )
    }
}
