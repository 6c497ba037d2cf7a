package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn

class MsgPackWatch(
) : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter

    override suspend fun writeChargerSim(value: Int) {
        writeInt("charger_sim", value)
    }

    override suspend fun writeColour(red: Int, green: Int) {
        writeInts("disp_color", intArrayOf(red, green))
    }

    override suspend fun writeComplication(complication: Int) {
        writeInts("comp_def", intArrayOf(complication))
    }

    override suspend fun writeComplicationMode(complication: Int, value: Int) {
        writeInts("set_complication_mode", intArrayOf(complication, value))
    }

    override suspend fun writeComplicationModes(c0: Int, c1: Int, c2: Int, c3: Int, c4: Int, c5: Int) {
        writeInts("complications", intArrayOf(c0, c1, c2, c3, c4, c5))
    }

    override suspend fun writeComplications(complications: IntArray) {
        // Copied so later changes to the caller's array don't affect the data written.
        writeInts("comp_def", complications.copyOf())
    }

    override suspend fun writeConfigSettings(settings: Map<String, Int>) {
        // Any exception from the fetch, the lookup or the write is only logged as a warning.
        // Callers never see the failure.
        try {
            fetchDefinition("map_settings")

            // Setting names are translated to command numbers; unknown ones are skipped
            val commandIds = settings.keys
                .map { commandCenter.getCommandNumber(it) to settings[it] }
                .filter { it.first > 0 && it.second != null }
                .associate { it.first to it.second!! }

            // If no setting maps to a known command, no settings message is sent.
            if (commandIds.isNotEmpty()) {
                writeMap("settings", commandIds)
            }

            debug { "Set config settings to: ${commandIds.entries.joinToString { "${it.key}:${it.value}, " }}" }
        } catch (e: Exception) {
            warn { "It seems like fetching settings from device failed - This may be a desync issue" }
        }
    }

    override suspend fun writeConfigVibrator(vibrations: Array<IntArray>) {
        // Each entry is sent prefixed with a running index starting at 8
        var index = 0x08
        // Each row is a separate write, tagged with the next index. For example, rows [a,b] and
        // [c] send [8,a,b] and then [9,c]. An empty array sends nothing.
        for (values in vibrations) {
            val ids = intArrayOf(index)
            val data = ids + values
            writeInts("vibrator_config", data)
            index++
        }
    }

    override suspend fun writeCrashHandled() {
        writeInt("crash", 0xFF)
    }

    override suspend fun writeDebugAppError(error: Int) {
        writeInt("debug_apperror", error)
    }

    override suspend fun writeDebugConfig(
        throwWatchdog: Boolean,
        enableLongLed: Boolean,
        disableUsbCurrent: Boolean,
        disableTouchCleaning: Boolean,
        repeatCrashes: Int,
        jdiLogLevel: Int,
        logWhenLastCrashShown: Boolean
    ) {
        // Values are positional, so their order must not change. Slots 0 and 4 are always sent as
        // 0, and each Boolean becomes 1 or 0.
        writeDebugConfig(listOf(
            0,
            if (throwWatchdog) 1 else 0,
            if (enableLongLed) 1 else 0,
            if (disableUsbCurrent) 1 else 0,
            0,
            repeatCrashes,
            jdiLogLevel,
            if (logWhenLastCrashShown) 1 else 0
        ))
    }

}
