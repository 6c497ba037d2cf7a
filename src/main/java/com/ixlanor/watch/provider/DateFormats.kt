package com.ixlanor.watch.provider

import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.device.StringsBackend

/** The pattern of a time of day: hours and minutes on the 24-hour clock. */
public val hourMinuteFormat: String = "HH:mm"

/** Formats a month with its year, written out: "May 2024". */
public fun getLongMonthInYearFormatter(stringsBackend: StringsBackend): DateFormatter = stringsBackend.createDateFormatter("MMMM yyyy")

/** Formats the year: "2024". */
public fun getLongYearFormatter(stringsBackend: StringsBackend): DateFormatter = stringsBackend.createDateFormatter("yyyy")
