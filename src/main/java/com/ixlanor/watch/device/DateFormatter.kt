/*
 * Converts epoch-millisecond times to text and back, configured by a mutable format string and
 * formatting context.
 */
package com.ixlanor.watch.device

import kotlinx.datetime.TimeZone

public interface DateFormatter {
    public var format: String
    public var formattingContext: FormattingContext

    /**
     * Only format defaults to the system's zone; parse must be given one.
     */
    public fun format(time: Long, zone: TimeZone = TimeZone.currentSystemDefault()): String
    public fun parse(text: String, zone: TimeZone): Long
}

/** [instant] in the system's zone. */
public fun DateFormatter.format(instant: kotlinx.datetime.Instant): String = format(instant.toEpochMilliseconds())
