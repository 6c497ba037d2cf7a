package com.ixlanor.secondo.screens.settings

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

// Shared no-argument lambda; the class id selects which body is run.
class AccountDialogsKtExternalSyntheticLambda0(@JvmField val classId: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Any id other than 0 runs the Ifttt lambda, so an unknown id never fails here.
        return when (classId) {
            0 -> accountDialogsNoArgLambda()
            else -> AnalyticsPart.Notifications.Ifttt.iftttNoArgLambda()
        }
    }
}
