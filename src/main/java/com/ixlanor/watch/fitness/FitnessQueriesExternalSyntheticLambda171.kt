/*
 * Stateless Function1 that routes by classId: 0 passes a SqlCursor to a FitnessQueries target, and
 * any other value passes a GraphicsLayerScope to a WorkoutDetailsScreenKt target.
 */
package com.ixlanor.watch.fitness

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsScreenKt

class `FitnessQueries$$ExternalSyntheticLambda171`(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$VVrSKMQQSTAZWN5SzsoJn8XiC8g`(p0 as SqlCursor?)
            else -> WorkoutDetailsScreenKt.`$r8$lambda$xJmzPDx9S9IrE7hXI6k16BZ48WQ`(p0 as GraphicsLayerScope?)
        }
    }
}
