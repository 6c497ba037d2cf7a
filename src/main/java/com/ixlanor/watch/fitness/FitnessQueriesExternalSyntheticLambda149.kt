/*
 * Wraps one captured value as a Function1 whose invoke forwards that value and its argument to one
 * of three static targets, picked by the classId fixed at construction, and returns the target's
 * result unchanged.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.behaviour.distress.detail.DistressViewModel
import com.ixlanor.secondo.behaviour.distress.detail.SubjectNamePhoneScreenKt
import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

class `FitnessQueries$$ExternalSyntheticLambda149`(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            // The captured value is cast on every invoke, not at construction, so a wrong captured
            // type only surfaces as ClassCastException when called; null passes the cast, and only
            // the raw Function2 interface is checked because type arguments are erased.
            0 -> FitnessQueries.`$r8$lambda$_NPjLWbGW2HDxX2K82Z4f7icg_c`(
                captured as Function2<Any?, Any?, Any?>?,
                p0 as SqlCursor?,
            )
            // Any classId other than 0 or 1, for example 2 or -5, falls to the else branch and
            // treats captured as a six-argument function.
            1 -> SubjectNamePhoneScreenKt.`$r8$lambda$fmOD_nMLFVhmr6umSTpdZxCMqi4`(
                captured as DistressViewModel?,
                p0 as String?,
            )
            else -> ConfigurationItemQueries.`$r8$lambda$oUTIuNuQSaznK_aJD7xzV2Xx4F4`(
                captured as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>?,
                p0 as SqlCursor?,
            )
        }
    }
}
