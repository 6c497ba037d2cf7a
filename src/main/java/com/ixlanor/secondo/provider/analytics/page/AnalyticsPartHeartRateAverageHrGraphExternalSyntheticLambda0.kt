package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.screens.reauthenticate.reauthenticateScreenAction3

class AnalyticsPartHeartRateAverageHrGraphExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // Only 0 returns the AverageHrGraph serializer; every other classId, negatives
            // included, runs reauthenticateScreenAction3.
            0 -> return AnalyticsPart.HeartRate.AverageHrGraph.createSerializer()
            else -> return reauthenticateScreenAction3()
        }
    }
}
