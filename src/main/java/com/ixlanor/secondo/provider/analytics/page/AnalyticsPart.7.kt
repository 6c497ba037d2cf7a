package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization tags sealed subclasses by their class name, not by value, so renaming or
 * moving a subclass changes the serialized form.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    /**
     * Each subclass passes its string up as value.
     */
    @Serializable
    sealed class HeartRate(val v: String) : AnalyticsPart(v) {
        @Serializable data object AverageHrGraph: HeartRate("average-hr-graph")
        @Serializable data object GapsAndDottedGraphs: HeartRate("gaps-and-dotted-graphs")
        @Serializable data object DetailedInfo: HeartRate("detailed-info")
    }

    @Serializable
    sealed class NewPasswordResetPasswordChangePassword(val v: String) : AnalyticsPart(v) {
        @Serializable data object NewPassword: NewPasswordResetPasswordChangePassword("new-password")
        @Serializable data object ResetPassword: NewPasswordResetPasswordChangePassword("reset-password")
        @Serializable data object ChangePassword: NewPasswordResetPasswordChangePassword("change-password")
    }

    @Serializable
    sealed class Notifications(val v: String) : AnalyticsPart(v)
}
