/*
 * Forwards two arguments to one of two static targets by classId: 0 sends a Long and a Double to
 * the FitnessQueries target, and every other value sends a Composer and an Int to the other
 * target.
 */
package com.ixlanor.watch.fitness

import androidx.compose.runtime.Composer
import com.ixlanor.secondo.screens.account.`ComposableSingletons$IntroLoginScreenKt`

class `FitnessQueries$$ExternalSyntheticLambda150`(
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$ds5gVhGvV3Y0rPa65gFu6mV6hOg`(p0 as Long?, p1 as Double?)
            else -> `ComposableSingletons$IntroLoginScreenKt`.`$r8$lambda$9mCW_Yc3pV_XE0XRXPM__AZID0g`(
                p0 as Composer?,
                p1 as Int?,
            )
        }
    }
}
