package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The weather at the moment of the forecast, with the same keys as an hourly entry; dt is in epoch
 * seconds.
 */
@Serializable
data class CurrentWeather(
    val dt: TimeEpoch,
    val temp: Double,
    @SerialName("feels_like_temp")
    val feelsLikeTemp: Double,
    val uvi: Double,
    @SerialName("wind_speed")
    val windSpeed: Double,
    val icon: String,
)
