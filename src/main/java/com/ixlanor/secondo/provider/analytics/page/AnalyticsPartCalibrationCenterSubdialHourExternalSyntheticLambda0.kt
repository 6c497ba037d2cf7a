package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.screens.onboarding.permissions.systemNotificationPermissionAction2

class AnalyticsPartCalibrationCenterSubdialHourExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // Any classId besides 0, negatives included, runs systemNotificationPermissionAction2
            // instead of building this serializer.
            0 -> return AnalyticsPart.Calibration.CenterSubdialHour.createSerializer()
            else -> return systemNotificationPermissionAction2()
        }
    }
}
