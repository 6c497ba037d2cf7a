/*
 * Captures the computed time, all hourly entries and the current hour, possibly null.
 */
package com.ixlanor.secondo.behaviour.environmental

import com.ixlanor.commoncloud.data.rest.HourlyWeather
import kotlinx.datetime.Instant

data class HourlyWeatherWithCurrent(
    val now: Instant,
    val hourly: List<HourlyWeather>,
    val current: HourlyWeather?,
)
