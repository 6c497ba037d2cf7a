package com.ixlanor.watch.device

import com.ixlanor.logger.err
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.crash.CrashInfo
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.HeartrateValue
import com.ixlanor.watch.fitness.IntValue
import com.ixlanor.watch.fitness.MetricValue

internal class MsgPackWatch(
    private val backend: WatchBackend,
    override val filesToReadOnConnect: List<String>,
) : WatchIO,  WatchIODebug {

    /**
     * Set only by connect; any method that calls translate before connect throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commandCenter: CommandCenter
    private var deviceWriter: DeviceWriter? = null
    override var isDebugEnabled: Boolean = false

    override val deviceName: String
        get() = backend.deviceName

    companion object

    // Utils
    internal fun connect(commandCenter: CommandCenter) {
        this.commandCenter = commandCenter
        deviceWriter = DeviceWriter(backend, commandCenter)
    }

    override suspend fun initCommandMap() {
        fetchDefinition("map_cmd")
    }

    // ############################## Write FILE ##############################

    override suspend fun enableCSEMLogs(enable: Boolean) {
        writeBoolean("csem_log_data", enable)
    }

    // ############################## READ Data ##############################

    override suspend fun readCoil(): List<Int> {
        return read("test_coil").asList().map { it.asInt() }
    }

    override suspend fun readBuildInfoBl() = readStringMap("status_buildinfo_bl", "map_buildinfo")

    override suspend fun readBuildInfo() = readStringMap("status_buildinfo", "map_buildinfo")

    override suspend fun readCapabilities(): MsgPack = read("cap")

    override suspend fun readCSEMLibVersion() = read("csem_lib_version").asString()

    override suspend fun prepareDiagnosticsMap(diag: MsgPack): Map<String, String> {
        fetchDefinition("map_diag_event")
        // A nil diagnostics value still goes through translate, as an empty map.
        val map = if (diag.isNilValue) {
            emptyMap()
        } else {
            diag.map.entries.associate { (k, v) -> k.toInt() to v.toString() }
        }
        return commandCenter.translate(map)
    }

    override suspend fun readCrashStatus(): Pair<String, CrashInfo>? {
        // The map_error definition is fetched first so the crash-status keys can be translated.
        fetchDefinition("map_error")

        val value = readIntValMap("status_crash")
        // Translate keys from map_error
        val translated = commandCenter.translate(value)

        // Get the first entry
        val firstKey = translated.keys.firstOrNull() ?: return null
        // Only the first translated entry is reported; no entries gives null.
        val firstValue = translated[firstKey] ?: return null

        // Convert MsgPack to Map<Int, MsgPack>
        val crashDataMap = firstValue.map.entries.associate { (k, v) -> k.toInt() to v }
        // Translate the crash data keys
        val crashInfo = commandCenter.translate(crashDataMap)

        // Crash data that translates to an empty map is treated as no crash.
        if (crashInfo.isEmpty()) return null

        val fullCrashInfo = crashInfo.tryCrashInfo()

        return Pair(firstKey, fullCrashInfo)
    }

    override suspend fun readCSEMLogsHeaders(): List<String> {
        val headers = read("csem_log_data")

        return headers.asList().map { it.toString() }
    }

    // ############################## Fitness ##############################

    override suspend fun clearFitnessData(time: Long) {
        // The watch timestamp is sent as two ints, timestamp then count.
        val watchTime = time.toWatchTimestamp()
        writeInts("history_clear", intArrayOf(watchTime.timestamp, watchTime.count))
    }

    override suspend fun parseFitnessMetric(map: Map<Int, MsgPack>): Map<FitnessMetric, MetricValue?> {
        fetchDefinition("map_fitness_metrics")
        return commandCenter.translate(map).map { (index, values) ->
            val metric = FitnessMetric.parse(index)
            // Heartrate metrics come as a two-element list read into HeartrateValue; all other
            // metrics are read as a single int.
            val value = when (metric) {
                FitnessMetric.Heartrate,
                FitnessMetric.HeartrateLow,
                FitnessMetric.HeartrateHigh,
                -> values.asList().let { HeartrateValue(it[0].asInt(), it[1].asInt()) }
                else -> try {
                    // A value that cannot be read as an int is logged and mapped to null, and the
                    // filter below drops that metric from the result.
                    IntValue(values.asInt())
                } catch (e: Exception) {
                    err { "Metric $metric is unexpected" }
                    null
                }
            }
            metric to value
        }.filter { it.second != null }.toMap()
    }

    // ############################## Write Transactions ##############################

    override suspend fun deleteFile(file: String) {
        writeArray("rm", arrayOf(file))
    }
}
