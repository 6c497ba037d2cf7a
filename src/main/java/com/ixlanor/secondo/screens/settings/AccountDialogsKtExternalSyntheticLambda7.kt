package com.ixlanor.secondo.screens.settings

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

// Shared no-argument lambda; the class id selects which body is run.
class AccountDialogsKtExternalSyntheticLambda7(@JvmField val classId: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Only id 0 runs the account-dialog body; every other id runs the lost-watch lambda.
        return when (classId) {
            0 -> accountDialogsOtherNoArgLambda()
            else -> AnalyticsPart.TipsAndTricks.LostWatch.lostWatchNoArgLambda()
        }
    }
}
