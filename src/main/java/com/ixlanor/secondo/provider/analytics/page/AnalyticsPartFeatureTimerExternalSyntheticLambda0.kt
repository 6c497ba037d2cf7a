package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.screens.outofrange.outOfRangeScreenAction

class AnalyticsPartFeatureTimerExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // Only 0 returns the Timer serializer; every other classId falls through to
            // outOfRangeScreenAction.
            0 -> return AnalyticsPart.Feature.Timer.createSerializer()
            else -> return outOfRangeScreenAction()
        }
    }
}
