/*
 * Supplies a watch-hand model that reads the device clock in the default time zone on every call
 * and turns the hour and minute into rotation angles out of 360.
 */
package com.ixlanor.secondo.widget

import com.ixlanor.secondo.app.animation.WatchHandsAnimation
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

fun defaultWatchHandModel() = object : WatchHandsAnimation.WatchHandModel {
    val calendar: Calendar = GregorianCalendar()
    override fun getHoursInDegrees(): Float {
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.timeZone = TimeZone.getDefault()
        // The hour hand moves with the minutes, so 14:30 gives (2 + 0.5) / 12 * 360 = 75 degrees.
        return ((calendar[Calendar.HOUR_OF_DAY] % 12) + calendar[Calendar.MINUTE] / 60.0f) / 12f * 360f
    }

    override fun getMinutesInDegrees(): Float {
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.timeZone = TimeZone.getDefault()
        // Seconds are ignored, so 14:30:59 still gives 180 degrees.
        return (calendar[Calendar.MINUTE] / 60f) * 360f
    }
}
