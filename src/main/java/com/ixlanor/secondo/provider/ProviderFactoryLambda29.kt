package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.activity.`$r8$lambda$YVKSk_e1R8kZDxNQULQeBNVse4M`

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda29(val classId: Int) : () -> Any? {
    /**
     * Only classId 0 calls ProviderFactory; others run the screens.activity lambda.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$6U7BGLgSxF9wjVLbi22vHAuDN34`()
        else -> `$r8$lambda$YVKSk_e1R8kZDxNQULQeBNVse4M`()
    }
}
