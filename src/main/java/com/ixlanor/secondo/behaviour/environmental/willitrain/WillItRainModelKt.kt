package com.ixlanor.secondo.behaviour.environmental.willitrain

import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import com.ixlanor.secondo.behaviour.environmental.HourlyWeatherWithCurrent
import com.ixlanor.watch.fitness.TimePeriod

/** The chance of rain in the current hour; null without a forecast of it. */
internal fun HourlyWeatherWithCurrent.getPopForNextHour(): Double? = current?.pop

/**
 * The highest chance of rain from the current hour until the end of the day; null without a forecast of the current
 * hour.
 */
internal fun HourlyWeatherWithCurrent.getPopUntilMidnight(): Double? {
    val from = current ?: return null
    val today = TimePeriod.day(now)
    return hourly.filter { from.instant <= it.instant && it.instant < today.end }.maxOf { it.pop }
}

/**
 * Both hands point at the chance in percent on a dial of 0 to 100 (0.25 gives 90 degrees); without one, at 0.
 */
fun handPositionsForPop(scale: WillItRainScale, pop: Double?): HandAnglesForScale<WillItRainScale> {
    val angle = pop?.let { (it * 360).toInt() } ?: 0
    return HandAnglesForScale(scale = scale, hourDegrees = angle, minuteDegrees = angle)
}
