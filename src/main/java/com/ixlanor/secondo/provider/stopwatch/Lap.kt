/*
 * Serializable stopwatch lap record with fixed serial key names; createLap sets the number and
 * time and leaves best and worst false for the caller to mark.
 */
package com.ixlanor.secondo.provider.stopwatch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Lap {
    @SerialName("lap") var lap: Int = 0
    @SerialName("lapTime") var lapTimeInMilliseconds: Int = 0
    @SerialName("best")
    var isBest: Boolean = false
    @SerialName("worst") var isWorst: Boolean = false

    companion object {
        fun createLap(lap: Int, lapTimeInMilliseconds: Int): Lap {
            val newLap = Lap()
            newLap.lap = lap
            // Truncate the lap time to a 10 ms resolution
            newLap.lapTimeInMilliseconds = lapTimeInMilliseconds - lapTimeInMilliseconds % 10
            return newLap
        }
    }
}
