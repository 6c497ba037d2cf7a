package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

@Serializable
sealed class AnalyticsPart(val value: String) {

    /**
     * value strings are the page identifiers; keep them unique across all parts.
     */
    @Serializable
    sealed class Notifications(value: String) : AnalyticsPart(value) {
        @Serializable
        data object MagicWord : Notifications("magic-word")

        @Serializable
        data object OutOfRange : Notifications("out-of-range")

        @Serializable
        data object Person : Notifications("person")

        @Serializable
        data object SilentAlarm : Notifications("silent-alarm")

        @Serializable
        data object StepGoal : Notifications("step-goal")
    }

    @Serializable
    sealed class TipsAndTricks(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object AccessTheActions : TipsAndTricks("access-the-actions")

        @Serializable
        data object Faq : TipsAndTricks("faq")

        @Serializable
        data object FilterNotifications : TipsAndTricks("filter-notifications")
    }
}
