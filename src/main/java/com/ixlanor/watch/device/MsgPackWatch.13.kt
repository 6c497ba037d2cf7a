package com.ixlanor.watch.device

import com.ixlanor.msgpack.ByteArrayValue
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.SyncFlags
import com.ixlanor.watch.display.WalkMeHomeProtocol
import com.ixlanor.watch.utils.WatchLibResult

public class MsgPackWatch internal constructor(
    private val enumParser: WatchConfigurationEnumParser,
) : WatchIO, WatchIODebug {

    public companion object

    override suspend fun writeStillness(x: Int, y: Int, z: Int, agree: Int) {
        writeInts("stillness", x, y, z, agree)
    }

    override suspend fun writeStopFindPhone() {
        writeInt("find_phone", 0)
    }

    override suspend fun writeStopVibrator() {
        write("vibrator_end")
    }

    override suspend fun writeSyncDone(flags: Set<SyncFlags>) {
        writeInt("sync_done", SyncFlags.bitmask(flags))
    }

    override suspend fun writeTimeZone(homeOffsetMin: Int, dstOffsetMin: Int) {
        writeInts("timezone", homeOffsetMin, dstOffsetMin)
    }

    override suspend fun writeTriggers(events: Int, command: Int) {
        writeInts("triggers", events, command)
    }

    override suspend fun writeValues(path: String, values: String): WatchLibResult<Boolean, Exception> {
        // Any exception from parsing or writing is returned as a Failure instead of being thrown
        // to the caller.
        return try {
            val array = parseStringToArray(values)
            // Each parsed element is spread into its own argument, so the path receives them as
            // separate values.
            writeArray(path, *array)
            WatchLibResult.Success(true)
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }

    override suspend fun writeValuesJson(path: String, values: String): WatchLibResult<Boolean, Exception> {
        return try {
            val array = parseJsonToArray(values)
            writeArray(path, *array)
            WatchLibResult.Success(true)
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }

    override suspend fun writeVbatSim(value: Int) {
        writeInt("vbat_sim", value)
    }

    override suspend fun writeVolume(volume: Int) {
        // Only 0 to 100 inclusive is accepted; anything else throws IllegalArgumentException
        // before anything is written.
        require(volume in 0 until 101)
        writeInt("media_vol", volume)
    }

    override suspend fun writeWalkMeHomeStates(states: WalkMeHomeProtocol.WmhWatchStates) {
        writeInts(
            "wmh",
            states.currentState.id,
            states.requestedState.id,
            states.issue.id,
        )
    }

    override suspend fun writeWatchAppKey(key: ByteArray) {
        // The key is packed as a MsgPack binary value here, whereas the other writes pass plain
        // ints.
        val msgPack = MsgPack.toMsgPack(ByteArrayValue(key))
        write("watch_app_key", msgPack)
    }
}
