package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialized polymorphically: kotlinx.serialization tags each subtype by its qualified class name,
 * not by value, so renaming or moving an object changes the stored form.
 */
@Serializable
sealed class AnalyticsPart {
    @Serializable
    sealed class Feature(val value: String) : AnalyticsPart() {
        @Serializable
        data object DailyHundred : Feature("daily-hundred")

        @Serializable
        data object Date : Feature("date")

        @Serializable
        data object DayOfTheWeek : Feature("day-of-the-week")

        @Serializable
        data object Dice : Feature("dice")

        @Serializable
        data object FindPhone : Feature("find-phone")

        @Serializable
        data object HabitTracker : Feature("habit-tracker")

        @Serializable
        data object HeartRate : Feature("heart-rate")

        @Serializable
        data object Ifttt : Feature("ifttt")

        @Serializable
        data object Music : Feature("music")

        @Serializable
        data object MutePhone : Feature("mute-phone")

        @Serializable
        data object OutOfRange : Feature("out-of-range")

        @Serializable
        data object PhoneBattery : Feature("phone-battery")

        @Serializable
        data object RememberThisSpot : Feature("remember-this-spot")
    }
}
