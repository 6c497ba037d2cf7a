package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.status.connection.CompanionOnboardingStatusFragment

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda33(val classId: Int) : () -> Any? {
    /**
     * classId 0 calls ProviderFactory; any other value runs the CompanionOnboardingStatusFragment
     * lambda.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$ArxXib7Rj5RNxGKCXEnRzKlfUag`()
        else -> CompanionOnboardingStatusFragment.`$r8$lambda$AQOO_vHkcnJ_HMqfe1Y02Cihz2g`()
    }
}
