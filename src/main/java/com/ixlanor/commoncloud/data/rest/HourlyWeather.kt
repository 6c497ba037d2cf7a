package com.ixlanor.commoncloud.data.rest

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One hourly forecast entry. dt is in epoch seconds, and feelsLikeTemp and windSpeed use
 * snake_case JSON keys.
 */
@Serializable
public data class HourlyWeather(
    public val dt: Long,
    public val temp: Double,
    @SerialName("feels_like_temp")
    public val feelsLikeTemp: Double,
    public val pop: Double,
    public val uvi: Double,
    @SerialName("wind_speed")
    public val windSpeed: Double,
    public val icon: String,
) {
    // Derived from the constructor values; serialized only when they differ from these defaults
    public val instant: Instant = Instant.fromEpochSeconds(dt)
    /**
     * The icon string, not a numeric id, is what decides the weather type.
     */
    public val weather: WeatherType = mapIdToWeather(icon)
}
