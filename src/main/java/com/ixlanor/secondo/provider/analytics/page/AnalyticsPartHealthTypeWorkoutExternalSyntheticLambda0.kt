package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.screens.reauthenticate.reauthenticateScreenAction2

class AnalyticsPartHealthTypeWorkoutExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // Only 0 returns the Workout serializer; every other classId, negatives included, runs
            // reauthenticateScreenAction2.
            0 -> return AnalyticsPart.HealthType.Workout.createSerializer()
            else -> return reauthenticateScreenAction2()
        }
    }
}
