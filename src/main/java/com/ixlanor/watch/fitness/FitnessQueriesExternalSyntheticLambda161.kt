/*
 * Dispatches one argument by classId to one of three static targets: 0 takes a Double, 1 a
 * Throwable, and any other value an HttpTimeoutConfig, so classId 9 lands on the FitnessHttpClient
 * target.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.bluetooth.gatt.rxtwo.RxJavaTwoGattDevice
import com.ixlanor.watch.account.fitness.FitnessHttpClient
import io.ktor.client.plugins.HttpTimeoutConfig

class `FitnessQueries$$ExternalSyntheticLambda161`(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$NgVGCfM5E6vR_iTeLMYFkQray44`(p0 as Double?)
            1 -> RxJavaTwoGattDevice.`$r8$lambda$vWNoRRfnfPZgx_kJusO44txHS_s`(p0 as Throwable?)
            else -> FitnessHttpClient.`$r8$lambda$xXqX0U519CBHReG0LaE2MMVwyq4`(p0 as HttpTimeoutConfig?)
        }
    }
}
