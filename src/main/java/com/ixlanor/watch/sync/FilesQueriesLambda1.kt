package com.ixlanor.watch.sync

import app.cash.sqldelight.db.SqlCursor
import aws.smithy.kotlin.runtime.http.engine.HttpClientEngineBase

// One class shared by two unrelated lambdas; classId picks the body to run.
class FilesQueriesLambda1(
    private val classId: Int,
    private val target: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> FilesQueries.`$r8$lambda$aJ7DcY2hFBGbUa1IqAew_VcJ0Qs`(target as Function2<*, *, *>, p1 as SqlCursor)
        else -> {
            (target as HttpClientEngineBase).shutdown()
            // Anything shutdown returns is dropped, so callers of this branch always get Unit.
            Unit
        }
    }
}
