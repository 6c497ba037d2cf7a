/*
 * Picks one of three static helpers by the classId stored at construction and returns its result.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.status.connection.CompanionOnboardingStatusFragment
import com.ixlanor.watch.behaviour.types.HeartRateApp

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda34(val classId: Int) : () -> Any? {
    /**
     * Any classId besides 0 and 1 runs the HeartRateApp helper.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$17p5wjw_3_TOikAe9_a6c0VUZsE`()
        1 -> CompanionOnboardingStatusFragment.`$r8$lambda$L2GUhNhSBC_bUWf6zIiRlhbru4c`()
        else -> HeartRateApp.`$r8$lambda$v_VmKD1tdc33nRLmUKLgnGDnCY0`()
    }
}
