package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.fitness.FitnessMetric
import java.io.IOException

@Suppress(
    "TooManyFunctions",
    "LargeClass",
)
class MsgPackWatch(
    private val backend: WatchBackend,
    isDebugEnabled: Boolean,
) : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter
    private var deviceName: String? = null

    private lateinit var deviceWriter: DeviceWriter

    private val filesToReadOnConnect = listOf("/ram/prefs")

    private var debugEnabled = isDebugEnabled
    private val activityMetrics = listOf(
        FitnessMetric.ActivityClass,
        FitnessMetric.WalkSteps,
        FitnessMetric.RunSteps,
        FitnessMetric.OtherSteps,
        FitnessMetric.Cadence,
        FitnessMetric.Speed,
        FitnessMetric.Distance,
        FitnessMetric.EnergyExpenditure,
    )

    /**
     * Input format: {<index>: value} and returns value.
     */
    private fun decodeReturnMap(requestedIndex: Int, msgPack: MsgPack): MsgPack {
        // A nil reply is passed through as is, so callers must check isNilValue themselves. Any
        // other reply must be a one-entry map keyed by the command number, e.g. {5: value} for
        // command 5.
        return if (msgPack.isNilValue) msgPack else {
            val map = msgPack.map
            if (map.size != 1) throw IOException("Expected read map to contain 1 key, but it has size ${map.size}")
            val (key, value) = map.entries.first().run { key.toInt() to value }
            if (key != requestedIndex) throw IOException("Expected read map's key $requestedIndex but got $key")
            value
        }
    }

    private suspend fun fetchDefinition(key: String) {
        // Each definition map is paged in only once. Later calls for a known key return without
        // touching the device.
        if (commandCenter.isMapKnown(key)) return
        commandCenter.parseDefinitionMapAndCache(key, readPages(key))
    }

    /**
     * This always yields two elements: both ints for a two-element array, otherwise two nulls.
     */
    private fun getHrValues(msgPack: MsgPack): List<Int?> = msgPack.asList().let { array ->
        if (array.size == 2) listOf(array[0].asInt(), array[1].asInt()) else listOf(null, null)
    }

    private fun isActivityEntry(resultMap: Map<FitnessMetric, MsgPack>): Boolean {
        if (resultMap.keys.isEmpty()) return false
        // Returns true as soon as any key is an activity metric.
        resultMap.keys.forEach { key: FitnessMetric ->
            if (key in activityMetrics) {
                return true
            }
        }
        return false
    }

    private fun unknownMetricMessage(key: FitnessMetric) = "Unknown value of metric: $key"

    private suspend fun read(command: String, params: IntArray = IntArray(0)) = readArray(command, Array(params.size) { MsgPack.newInt(params[it]) })

    private suspend fun readArray(command: String, params: Array<Any> = arrayOf()): MsgPack {
        val commandId = commandCenter.getCommandNumber(command)
        // A negative number means the command is unknown. Failing here means nothing is sent to
        // the device.
        if (commandId < 0) throw IOException("No such command found: $command")
        if (isDebugEnabled()) {
            debug { "Read $command $commandId Param: ${params.joinToString()}" }
        }

        val pack = deviceWriter.read(command, params)
        return decodeReturnMap(commandId, pack)
    }

    private suspend fun readIntStringMap(command: String, index: Int? = null): Map<Int, String> {
        val msgPack = if (index == null) {
            read(command)
        } else {
            read(command, intArrayOf(index))
        }

        return if (!msgPack.isNilValue) {
            msgPack.map
                .map { (k, v) ->
                    if (!v.isStringValue) {
                        warn {
                            "Coerces a none string value to string. key: $k value: $v from command $command"
                        }
                    }
                    // Non-string values are kept via toString rather than dropped.
                    k to v.toString()
                }
                .toMap()
        } else {
            emptyMap()
        }
    }

    private suspend fun readIntValMap(command: String, index: Int? = null): Map<Int, MsgPack> {
        val msgPack = if (index == null) {
            read(command)
        } else {
            read(command, intArrayOf(index))
        }

        return if (!msgPack.isNilValue) msgPack.map.map { it.key to it.value }.toMap() else emptyMap()
    }

    // Reads consecutive pages starting at index 0 until the watch returns an empty one.
    private suspend fun readPages(command: String): Map<Int, String> {
        val returnMap = mutableMapOf<Int, String>()
        var index = 0
        var entries = readIntStringMap(command, index)
        // Reading stops at the first empty page, so later pages are never fetched; a nil reply
        // also counts as empty. Later pages overwrite keys already seen.
        while (entries.isNotEmpty()) {
            entries.forEach { returnMap[it.key] = it.value }
            index += 1
            entries = readIntStringMap(command, index)
        }
        return returnMap
    }

    companion object {
        private const val CONFIG_VIBRATOR_FIRST_VIBRATION = 8
        private const val TEST_FCTE_DELAY = 2000L
    }
}
