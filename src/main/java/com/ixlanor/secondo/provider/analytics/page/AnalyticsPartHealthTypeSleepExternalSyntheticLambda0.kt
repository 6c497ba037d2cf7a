package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.screens.reauthenticate.reauthenticateScreenAction1

class AnalyticsPartHealthTypeSleepExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // Only 0 returns the Sleep serializer; any other classId runs
            // reauthenticateScreenAction1, so none throws.
            0 -> return AnalyticsPart.HealthType.Sleep.createSerializer()
            else -> return reauthenticateScreenAction1()
        }
    }
}
