/*
 * Carries one captured value and hands it, with the invoke argument, to one of two static targets
 * by classId: 0 expects a captured three-argument function and a SqlCursor, and any other value
 * expects a BottomDialog and a DisposableEffectScope.
 */
package com.ixlanor.watch.fitness

import androidx.compose.runtime.DisposableEffectScope
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsScreenKt

class `FitnessQueries$$ExternalSyntheticLambda159`(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$Jeghoaf04kbugLhtb_lq67gEi_0`(
                captured as Function3<Any?, Any?, Any?, Any?>?,
                p0 as SqlCursor?,
            )
            else -> WorkoutDetailsScreenKt.`$r8$lambda$JbT3adO1mFOgkwey3PLYRByozLc`(
                captured as BottomDialog?,
                p0 as DisposableEffectScope?,
            )
        }
    }
}
