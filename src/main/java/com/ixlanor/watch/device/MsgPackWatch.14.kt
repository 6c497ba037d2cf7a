package com.ixlanor.watch.device

import com.ixlanor.datetime.getCurrentTimezoneOffsetToUTCInMinutes

public class MsgPackWatch(
    backend: WatchBackend,
    private val devLoggingEnabled: Boolean = false,
) : WatchIO, WatchIODebug {

    override suspend fun writeWatchTime(time: WatchTime, withTimezone: Boolean) {
        // This order is the order sent; with the timezone the array holds eight values.
        var values = listOf(time.year, time.month, time.dayOfMonth, time.hour, time.minute, time.second, time.dayOfWeek)
        // The UTC offset in minutes is appended after the date and time fields
        if (withTimezone) {
            values = values + getCurrentTimezoneOffsetToUTCInMinutes().toInt()
        }

        writeArray("datetime", *values.toTypedArray())
    }

    override suspend fun writeComplicationMode(mode: Int) {
        writeInts("set_complication_mode", mode)
    }

    override suspend fun writeComplicationModes(left: Int, right: Int, top: Int, bottom: Int) {
        writeInts("complications", left, right, top, bottom)
    }

    override suspend fun writeIncomingCall(id: Int, state: Boolean, dummy: Int?, dummy2: Boolean) {
        // Only id and state reach the watch, with state sent as 1 or 0; dummy and dummy2 are
        // ignored.
        writeArray("call", id, if (state) 1 else 0)
    }

    public companion object

    public data class WatchTimestamp(
        val timestamp: Int,
        val count: Int
    )

    override suspend fun writeComplicationMode(settings: IntArray) {
        /**
         * Takes one or two values; any other size throws without writing.
         */
        when (settings.size) {
            1 -> {
                writeComplicationMode(settings[0])
            }
            2 -> {
                writeComplicationMode(settings[0], settings[1])
            }
            else -> throw RuntimeException("Invalid args")
        }
    }

    override suspend fun writeComplicationModes(settings: IntArray) {
        // Takes 2, 3, 4 or 6 values; any other size, including 0 or 5, throws before anything is
        // written.
        when (settings.size) {
            2 -> {
                writeComplicationModes(settings[0], settings[1])
            }
            3 -> {
                writeComplicationModes(settings[0], settings[1], settings[2])
            }
            4 -> {
                writeComplicationModes(settings[0], settings[1], settings[2], settings[3])
            }
            6 -> {
                writeComplicationModes(settings[0], settings[1], settings[2], settings[3], settings[4], settings[5])
            }
            else -> throw RuntimeException("Invalid args")
        }
    }

    override suspend fun writeComplicationModes(left: Int, right: Int, top: Int) {
        writeInts("complications", left, right, top)
    }

    override suspend fun writeComplicationModes(left: Int, right: Int) {
        writeInts("complications", left, right)
    }

    override suspend fun writeDebugConfig(features: List<Int>) {
        // An empty list sends nothing at all, not an empty "config_debug" message.
        if (features.isEmpty()) return

        writeInts("config_debug", *features.toIntArray())
    }

    override suspend fun writeDebugConfig(
        sensors: Boolean,
        hr: Boolean,
        rawSensors: Boolean,
        touch: Boolean,
        swims: Int,
        spo: Boolean,
    ) {
        // Passes 60_000 for the argument this overload doesn't expose, so its callers always get
        // that value.
        writeDebugConfig(sensors, hr, rawSensors, touch, swims, 60_000, spo)
    }
}  // class MsgPackWatch
