package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.screens.behaviourconfiguration.configurationCheckerAction

class AnalyticsPartFeatureDailyHundredExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // Only 0 returns the DailyHundred serializer; any other value, even negative, returns
            // configurationCheckerAction's result.
            0 -> return AnalyticsPart.Feature.DailyHundred.createSerializer()
            else -> return configurationCheckerAction()
        }
    }
}
