/*
 * Serializable forecast payload combining current conditions with daily and hourly lists, where
 * provider info may be absent.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.Serializable

@Serializable
data class WeatherForecastResponse(
    val provider: WeatherProviderInfo? = null,
    val current: CurrentWeather,
    val daily: List<DailyWeather>,
    val hourly: List<HourlyWeather>,
)
