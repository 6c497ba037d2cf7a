package com.ixlanor.secondo.behaviour.time

import java.util.TimeZone

/**
 * A time zone by its [id], with its [offset] from UTC now as the screen shows it: "+1", "-3:30", "0".
 */
data class Timezone(val id: String) {
    val offset: String
        get() {
            val minutes = TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis()) / 60_000
            val sign = if (minutes > 0) "+" else if (minutes < 0) "-" else ""
            val hours = kotlin.math.abs(minutes) / 60
            val rest = kotlin.math.abs(minutes) % 60
            return if (rest == 0) "$sign$hours" else "$sign$hours:${rest.toString().padStart(2, '0')}"
        }
}
