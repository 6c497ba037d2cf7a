/*
 * Holds an offset as a count of a kotlinx-datetime unit plus the zone it applies in; each preset
 * defaults to the system zone current at call time.
 */
package com.ixlanor.datetime

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone

public data class TimeOffset(
    public val value: Int,
    public val unit: DateTimeUnit,
    public val timeZone: TimeZone,
) {
    public companion object {
        public fun day(timeZone: TimeZone = TimeZone.currentSystemDefault()): TimeOffset {
            return TimeOffset(1, DateTimeUnit.DAY, timeZone)
        }

        public fun month(timeZone: TimeZone = TimeZone.currentSystemDefault()): TimeOffset {
            return TimeOffset(1, DateTimeUnit.MONTH, timeZone)
        }

        /**
         * Counted in minutes, so the value is 30 rather than a fraction of an hour.
         */
        public fun halfHour(timeZone: TimeZone = TimeZone.currentSystemDefault()): TimeOffset {
            return TimeOffset(30, DateTimeUnit.MINUTE, timeZone)
        }
    }
}
