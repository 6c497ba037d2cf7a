/*
 * Calls one of three no-argument functions when invoked, chosen by the classId fixed at
 * construction.
 */
package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.screens.onboarding.permissions.systemNotificationPermissionAction1
import com.ixlanor.secondo.screens.tipsandtricks.TipsAndTricksModel

class AnalyticsPartCalibrationExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // classId picks which of the shared lambda bodies this instance runs
        when (this.classId) {
            // Only 0 and 1 are matched exactly, so any other classId, such as 2 or -1, returns the
            // TipsAndTricksModel.Description serializer.
            0 -> return AnalyticsPart.Calibration.createSerializer()
            1 -> return systemNotificationPermissionAction1()
            else -> return TipsAndTricksModel.Description.createSerializer()
        }
    }
}
