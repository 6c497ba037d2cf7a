/*
 * Binds one captured value into a Function1 that forwards to one of two static targets by classId:
 * 0 passes a captured Function1 with a SqlCursor, and any other value passes a captured List with
 * a ChartView.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.debugsettings.DebugSleepFragment
import com.ixlanor.secondo.widget.chart.ChartView

class `FitnessQueries$$ExternalSyntheticLambda156`(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$A1ISgc5HA_lOsGfjwUMtf9ZQf5Y`(
                captured as Function1<Any?, Any?>?,
                p0 as SqlCursor?,
            )
            else -> DebugSleepFragment.`$r8$lambda$5i6dQnNwKvZWT85nPG8yIeWT4_U`(
                captured as List<Any?>?,
                p0 as ChartView?,
            )
        }
    }
}
