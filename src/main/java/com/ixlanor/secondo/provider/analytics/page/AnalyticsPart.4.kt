package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Every part carries a fixed string value, which each Feature object supplies through its
 * constructor argument.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    // App features; each one is serialized as an object under its own class name
    @Serializable
    public sealed class Feature(val v: String) : AnalyticsPart(v) {

        @Serializable
        public data object DailyGoals : Feature("daily-goals")

        @Serializable
        public data object Alarm : Feature("alarm")

        @Serializable
        public data object Camera : Feature("camera")

        @Serializable
        public data object Counter : Feature("counter")
    }
}
