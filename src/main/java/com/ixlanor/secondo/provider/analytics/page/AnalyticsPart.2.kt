package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Each object passes its kebab-case string up as value, so renaming an object in code leaves value
 * unchanged.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    /**
     * v is only forwarded to value; both hold the same string.
     */
    @Serializable
    sealed class Alternatives(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object SignUp : Alternatives("sign-up")

        @Serializable
        data object SignIn : Alternatives("sign-in")

        @Serializable
        data object ConfirmAccount : Alternatives("confirm-account")
    }

    // calibration flow
    @Serializable
    sealed class Calibration(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Hour : Calibration("hour")

        @Serializable
        data object LeftSubdialHour : Calibration("left-subdial-hour")

        @Serializable
        data object CenterSubdialHour : Calibration("center-subdial-hour")

        @Serializable
        data object CenterSubdialMinute : Calibration("center-subdial-minute")
    }

}
