package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.behaviour.habittracker.habitTrackerOverviewAction

class AnalyticsPartDurationDayExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // Only 0 gives the Day serializer; every other classId runs
            // habitTrackerOverviewAction, so no value throws.
            0 -> return AnalyticsPart.Duration.Day.createSerializer()
            else -> return habitTrackerOverviewAction()
        }
    }
}
