/*
 * Formats epoch milliseconds in a given time zone with a java.time pattern and an optional locale,
 * and parses a date string back to the start of that day in the zone.
 */
package com.ixlanor.watch

import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.device.FormattingContext
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.datetime.TimeZone

public class AndroidDateFormatter(
    override var format: String = "",
    val locale: Locale? = null,
) : DateFormatter {
    override var formattingContext: FormattingContext = FormattingContext.UNKNOWN

    override fun format(epochMillis: Long, timeZone: kotlinx.datetime.TimeZone): String {
        if (format == "EEEEE") {
            // In Spanish, Wednesday is shown as "X"
            if (locale?.language == "es") {
                // Reads the abbreviated day name to detect Wednesday; every other day falls
                // through to the normal pattern below.
                val dayName = formatLocalDateTime(epochMillis, timeZone) { it.format(DateTimeFormatter.ofPattern("EEE", locale)) }
                if (dayName.startsWith("mié", ignoreCase = true)) return "X"
            }
        }

        // Without a locale, ofPattern uses the JVM default locale.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.of(timeZone.id))
            .atZone(ZoneId.of(timeZone.id))
            .format(
                locale
                    ?.let { DateTimeFormatter.ofPattern(format, locale) }
                    ?: DateTimeFormatter.ofPattern(format),
            )
    }

    override fun parse(date: String, timeZone: kotlinx.datetime.TimeZone): Long {
        return LocalDate.parse(date, DateTimeFormatter.ofPattern(format))
            .atStartOfDay(ZoneId.of(timeZone.id))
            .toInstant().epochSecond
    }

    /**
     * Converts the instant to local time in the zone, then hands it to the caller's formatter.
     */
    private fun formatLocalDateTime(epochMillis: Long, timeZone: TimeZone, transform: (LocalDateTime) -> String): String {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.of(timeZone.id))
            .let { transform(it) }
    }
}
