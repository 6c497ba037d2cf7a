/*
 * Routes one argument to one of four static targets in different classes by classId and returns
 * that target's result. Nothing is captured, so an instance behaves the same on every call.
 */
package com.ixlanor.watch.fitness

import android.content.Intent
import com.ixlanor.bluetooth.gatt.rxtwo.RxJavaTwoGattConnection
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.settings.health.HealthSettingsWorkoutNotificationsKt
import io.reactivex.Observable

class `FitnessQueries$$ExternalSyntheticLambda155`(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$sI_N55baJn7MUC3949wfQ1BkQ3I`(p0 as Function1<Any?, Any?>?)
            // Observable<*> is a star projection, so only the raw Observable type is checked by
            // this cast.
            1 -> RxJavaTwoGattConnection.`$r8$lambda$c5_b5JXW4mvg_9znihq_6TZvwFw`(p0 as Observable<*>?)
            2 -> Onboarding.`$r8$lambda$CmWII3itgEMJnhCmr3muq1RFLYM`(p0 as Intent?)
            else -> HealthSettingsWorkoutNotificationsKt.`$r8$lambda$ynR_oH9mbAID4ynZd2Aa7ESzTOw`(p0 as Boolean?)
        }
    }
}
