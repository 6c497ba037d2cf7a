/*
 * Enumerates the features an announcement can point to, each with a dotted string id whose first
 * segment groups it by area.
 */
package com.ixlanor.watch.storage

import kotlinx.serialization.Serializable

@Serializable
enum class WhatsNewFeature(val id: String) {
    AccountHybrid("account.hybrid"),
    ActivityHistory("activity.history"),
    HealthTrends("health.trends"),
    PaceNotifications("workout.pacenotifications"),
    AutoDetectWorkout("workout.autodetect"),
    SleepScore("health.sleepscore"),
    UVIndex("complication.uvindex"),
    SunriseSunset("complication.sunrisesunset"),
    WillItRain("complication.willitrain"),
    Temperature("complication.temperature"),
    /**
     * This id extends Temperature's id with one more dotted segment.
     */
    FeelsLikeTemperature("complication.temperature.feelslike"),

}
