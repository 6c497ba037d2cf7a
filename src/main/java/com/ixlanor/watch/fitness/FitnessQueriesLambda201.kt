/*
 * Chooses by id between mapping a SqlCursor through a captured one-argument mapper and reporting a
 * selected theme index to a captured DebugWatchThemeFragment.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.screens.debugsettings.DebugWatchThemeFragment

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda201(
    @JvmField val `classId$internal`: Int,
    @JvmField val `$mapper`: Any?,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        // For any id other than 0, the argument must be a non-null Int and `$mapper` must be the
        // fragment.
        0 -> FitnessQueries.mapOneColumn((`$mapper` as Function1<Any?, Any>), (p0 as SqlCursor))
        else -> DebugWatchThemeFragment.onThemeIndexSelected((`$mapper` as DebugWatchThemeFragment), (p0 as Int))
    }
}
