package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.screens.onboarding.permissions.sendSmsPermissionAction

class AnalyticsPartExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // 0 yields the AnalyticsPart serializer; every other value, negatives included, runs
            // sendSmsPermissionAction instead.
            0 -> return AnalyticsPart.createSerializer()
            else -> return sendSmsPermissionAction()
        }
    }
}
