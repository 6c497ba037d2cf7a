package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.location.Spot

public class MsgPackWatch : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter
    private lateinit var deviceWriter: DeviceWriter
    override var isDebugEnabled: Boolean = false

    // Reads post-mortem blocks until a block shorter than 500 bytes is returned
    private suspend fun readPostMortem(): List<MsgPack> {
        var length = 0
        var i = 0
        val blocks = mutableListOf<MsgPack>()

        // Reads at least once; a block of exactly 500 bytes asks for the next index, and the final
        // short block, even an empty one, is kept.
        do {
            val r = read("postmortem", intArrayOf(i))
            blocks.add(r)
            length = r.asByteArray().size
            ++i
        } while (length >= 500)

        return blocks
    }

    // Read a map with string values
    private suspend fun readStringMap(wid: String, wdef: String): Map<String, String> {
        if (isDebugEnabled) debug { "readStringMap: $wid($wdef)" }
        fetchDefinition(wdef)
        val dict = readIntStringMap(wid)
        val result = commandCenter.translate(dict)
        if (isDebugEnabled) debug { "readStringMap: $wid => $result" }
        return result
    }

    private suspend fun readStringMapPages(wid: String, wdef: String): Map<String, String> {
        if (isDebugEnabled) debug { "readStringMap: $wid($wdef)" }
        fetchDefinition(wdef)
        val dict = readPages(wid)
        val result = commandCenter.translate(dict)
        if (isDebugEnabled) debug { "readStringMapPages: $wid => $result" }
        return result
    }

    private fun toAppTimestamp(timestamp: WatchTimestamp): Long {
        // Widened to Long before multiplying so seconds times 1000 cannot overflow Int, e.g. 12 s
        // with count 345 gives 12345.
        return timestamp.timestamp.toLong() * 1000 + timestamp.count
    }

    private fun toWatchTimestamp(timestamp: Long): WatchTimestamp {
        // Inverse of toAppTimestamp: 12345 splits into 12 s and count 345; a negative input gives
        // a negative count.
        val count = (timestamp % 1000).toInt()
        val unixTime = if (timestamp != 0L) (timestamp / 1000).toInt() else 0
        return WatchTimestamp(unixTime, count)
    }

    private suspend fun writeArray(id: String, objects: Array<Any?>): Result<Unit> =
        deviceWriter.write(id, MsgPack.newArray(objects))

    private suspend fun writeBoolean(id: String, boolean: Boolean): Result<Unit> =
        deviceWriter.write(id, MsgPack.newBoolean(boolean))

    private fun writeAlertConfigFailedMessage(): String {
        return "write alert_assign failed, check that FW >= 20170124.01"
    }

    private fun writeConfigSettingsCountMessage(commands: Map<String, Any>): String {
        return "${commands.entries.size} settings written to watch"
    }

    private fun writeConfigSettingsEmptyMessage(): String {
        return "No commands found in settings map."
    }

    private fun writeFileGroupMessage(groupName: String, group: FileGroup): String {
        return "Writing files: $groupName [${group.files.size}] data: ${group.files.joinToString { it.name }}"
    }

    private fun writeFilePartMessage(fileName: String, page: Int, totalPages: Int): String {
        return "Writing file part: $fileName [$page/$totalPages]"
    }

    private suspend fun writeInt(id: String, integer: Int): Result<Unit> =
        deviceWriter.write(id, MsgPack.newInt(integer))

    /**
     * Ints are boxed into an object array before being packed.
     */
    private suspend fun writeInts(id: String, integers: IntArray): Result<Unit> =
        deviceWriter.write(id, MsgPack.newArray(integers.toTypedArray()))

    private suspend fun writeMap(id: String, map: Map<Int, Int>) {
        deviceWriter.write(id, MsgPack.newIntMap(map))
    }

    /**
     * Sets only bit index when enabled, e.g. index 3 gives 8; Int shl uses the low five bits of
     * index, so 32 maps back to bit 0.
     */
    private fun writeNotificationBitMask(enabled: Boolean, index: Int): Int = if (enabled) 1 shl index else 0

    private fun writeSpeedCalibrationMessage(spot: Spot): String {
        return "Feeding speed calibration data: $spot"
    }

    public companion object
}
