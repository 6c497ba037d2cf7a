package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialization identifies a subclass by its serial name, by default the class name, so renaming
 * or moving one changes the stored form even when value is unchanged.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {
    /**
     * Values are lowercase and hyphen-separated; nothing here rejects duplicates.
     */
    @Serializable
    sealed class Feature(value: String) : AnalyticsPart(value) {
        @Serializable
        data object Workout : Feature("workout")

        @Serializable
        data object Timer : Feature("timer")

        @Serializable
        data object Stopwatch : Feature("stopwatch")

        @Serializable
        data object Steps : Feature("steps")

        @Serializable
        data object SecondTime : Feature("second-time")

        @Serializable
        data object UvIndex : Feature("uv-index")

        @Serializable
        data object SunriseSunset : Feature("sunrise-sunset")

        @Serializable
        data object StopTime : Feature("stop-time")

        @Serializable
        data object Webhook : Feature("webhook")

        @Serializable
        data object Weather : Feature("weather")

        @Serializable
        data object WatchBattery : Feature("watch-battery")

        @Serializable
        data object WillItRain : Feature("will-it-rain")

        @Serializable
        data object WalkMeHome : Feature("walk-me-home")
    }
}
