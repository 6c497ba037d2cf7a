/*
 * Pairs a one-argument function with either a FilesQueries or an ArgumentData so a later
 * single-argument call reaches the matching static body, expecting a SqlCursor or a String
 * respectively.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.ArgumentData
import com.ixlanor.secondo.screens.debugsettings.msgpack.ui.ArgumentViewKt

// One class shared by two unrelated lambdas; each constructor fixes the body to run.
class FilesQueriesLambda13 : Function1<Any?, Any?> {
    /**
     * Set by the constructor: 0 for the FilesQueries one and 1 for the ArgumentData one; invoke
     * treats any non-zero value as the ArgumentData case.
     */
    private val classId: Int
    private val target: Any?
    private val function: Function1<*, *>

    constructor(data: ArgumentData, function: Function1<*, *>) {
        classId = 1
        target = data
        this.function = function
    }

    constructor(function: Function1<*, *>, queries: FilesQueries) {
        classId = 0
        this.function = function
        target = queries
    }

    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> FilesQueries.`$r8$lambda$PSJhGHaWwhvh5RZJgzHmtrWqsZ4`(function, target as FilesQueries, p1 as SqlCursor)
        else -> ArgumentViewKt.`$r8$lambda$fGv5h6RV7RHLDFW5eIh0E5zmtfs`(target as ArgumentData, function, p1 as String)
    }
}
