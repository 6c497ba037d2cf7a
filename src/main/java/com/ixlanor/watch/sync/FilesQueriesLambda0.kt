/*
 * Adapts a single untyped call to one of two static bodies: classId 0 passes a five-argument
 * function, a FilesQueries and a SqlCursor to FilesQueries, and any other value passes a
 * BaseIftttPlugin, a Context and a Boolean to BaseIftttPlugin.
 */
package com.ixlanor.watch.sync

import android.content.Context
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.behaviour.ifttt.BaseIftttPlugin

// One class shared by two unrelated lambdas; classId picks the body to run.
class FilesQueriesLambda0(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
) : Function1<Any?, Any?> {
    /**
     * The casts are unchecked until this call, so a wrong type in first, second or p1 throws
     * ClassCastException here, not at construction.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> FilesQueries.`$r8$lambda$_dnBjpsQ8Hd1GEPedR9HneRROMo`(
            first as Function5<*, *, *, *, *, *>,
            second as FilesQueries,
            p1 as SqlCursor
        )
        else -> BaseIftttPlugin.`$r8$lambda$sPosWl_gPmbdBHrYL_QN_3mcwTc`(
            first as BaseIftttPlugin,
            second as Context,
            p1 as Boolean
        )
    }
}
