package com.ixlanor.commoncloud.data.rest

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * dt holds seconds since the Unix epoch, because instant is built from it with fromEpochSeconds.
 */
@Serializable
data class DailyWeather(
    val dt: TimeEpoch,
    val temp: TemperatureRange,
    @SerialName("feels_like_temp")
    val feelsLikeTemp: TemperatureRange,
    val pop: Double,
    val uvi: Double,
    @SerialName("wind_speed")
    val windSpeed: Double,
    val icon: String,
    val sunrise: TimeEpoch,
    val sunset: TimeEpoch,
) {
    // Derived from dt and icon; serialized but left out of equals, hashCode and copy.
    val instant: Instant = Instant.fromEpochSeconds(dt)
    /**
     * Computed again on every construction, so copy with a new icon gets a matching weather.
     */
    val weather: WeatherType = mapIdToWeather(icon)
}
