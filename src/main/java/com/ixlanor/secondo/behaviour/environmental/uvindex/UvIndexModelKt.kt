/*
 * Picks the UV value for each display mode from hourly weather and turns a UV value into hand
 * angles on one of three scales.
 */
package com.ixlanor.secondo.behaviour.environmental.uvindex

import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import com.ixlanor.secondo.behaviour.environmental.HourlyWeatherWithCurrent
import com.ixlanor.watch.fitness.TimePeriod

internal fun getCurrentUvIndex(current: HourlyWeatherWithCurrent): Double? =
    current.current?.uvi

internal fun getPeakUvIndex(current: HourlyWeatherWithCurrent): Double? {
    val today = TimePeriod.day(current.now)
    // The half-open range keeps an hour at exactly the next day's start out of today. If no hours
    // match, the result is null.
    val hours = current.hourly.filter { today.start <= it.instant && it.instant < today.end }
    return if (hours.isEmpty()) {
        null
    } else {
        hours.maxOf { it.uvi }
    }
}

fun UvIndexScale.handPositionsForUvIndex(value: UvIndexValue?): HandAnglesForScale<UvIndexScale> {
    if (value == null) {
        return HandAnglesForScale(this, 0, 0)
    }
    val angle = when (this) {
        // Values are clamped to one below the scale top. For example, 6 on 0–12 gives 6/12×360 =
        // 180 degrees, while 15 gives 11/12×360 = 330. Both hands get the same angle.
        UvIndexScale.ZeroToTwelve -> 11.0.coerceAtMost(value.value.toDouble()) / 12.0
        UvIndexScale.ZeroToTwentyFour -> 23.0.coerceAtMost(value.value.toDouble()) / 24.0
        UvIndexScale.ZeroToThirtyOne -> 29.0.coerceAtMost(value.value.toDouble()) / 30.0
    }
    return (360 * angle).toInt().let {
        HandAnglesForScale(
            scale = this,
            hourDegrees = it,
            minuteDegrees = it,
        )
    }
}
