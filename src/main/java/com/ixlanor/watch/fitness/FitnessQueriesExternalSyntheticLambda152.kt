/*
 * Holds one captured value and passes it, with the invoke argument, to one of two static targets
 * chosen by classId: 0 pairs a captured Function2 with a SqlCursor, and any other value pairs a
 * captured LocationEnableFragment with an ActivityResult.
 */
package com.ixlanor.watch.fitness

import androidx.activity.result.ActivityResult
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.onboarding.LocationEnableFragment

class `FitnessQueries$$ExternalSyntheticLambda152`(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$i5rCzSvAcxPQiO6N_g8M0ybpwz0`(
                captured as Function2<Any?, Any?, Any?>?,
                p0 as SqlCursor?,
            )
            else -> LocationEnableFragment.`$r8$lambda$9p3VhzdEFVxqgOrg9ZPD__SHWj8`(
                captured as LocationEnableFragment?,
                p0 as ActivityResult?,
            )
        }
    }
}
