/*
 * Sleep stages, each tied to an integer code, serialized through SleepTypeSerializer.
 */
package com.ixlanor.watch.workout

import com.ixlanor.watch.fitness.SleepTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SleepTypeSerializer::class)
enum class SleepType(val value: Int) {
    AWAKE(0),
    LIGHT(1),
    DEEP(2),
    ;

    companion object {
        /**
         * Searches the three stages in order; a code no stage has, such as 3, gives null.
         */
        fun parse(value: Int) = SleepType.entries.firstOrNull { it.value == value }
    }
}
