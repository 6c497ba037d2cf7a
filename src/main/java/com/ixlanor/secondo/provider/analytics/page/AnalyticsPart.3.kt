package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialization tags each object with its fully qualified class name, so renaming or moving one
 * changes the output even when value stays the same.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {
    @Serializable
    sealed class Calibration(val variant: String) : AnalyticsPart(variant) {
        @Serializable
        data object Minute : Calibration("minute")

        @Serializable
        data object Second : Calibration("second")

        @Serializable
        data object RightSubdialHour : Calibration("right-subdial-hour")
    }

    @Serializable
    sealed class Compose(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Support : Compose("support")

        @Serializable
        data object DfuFailed : Compose("dfu-failed")

        @Serializable
        data object LabsFeedback : Compose("labs-feedback")
    }

    @Serializable
    sealed class CallsTexts(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Calls : CallsTexts("calls")

        @Serializable
        data object Texts : CallsTexts("texts")
    }
}
