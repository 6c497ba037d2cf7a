/*
 * Implements the watch I/O interfaces by turning each high-level read or write into a named
 * MessagePack command sent through a DeviceWriter. CommandCenter resolves command names to numbers
 * and translates numeric reply keys back to names. fetchDefinition loads the definition maps for
 * that translation lazily and caches them. Every read goes through readArray, and decodeReturnMap
 * checks and unwraps the one-entry map the watch sends back. connect must run before any other
 * call because both lateinit collaborators are set only there. Paged replies are gathered by
 * looping until an empty or nil page comes back.
 */
package com.ixlanor.watch.device

import com.ixlanor.datetime.getCurrentTimezoneOffsetToUTCInMinutes
import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.logger.debug
import com.ixlanor.logger.err
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.msgpack.ByteArrayValue
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.SyncFlags
import com.ixlanor.watch.behaviour.types.IftttFwApp
import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp
import com.ixlanor.watch.device.crash.CrashInfo
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.display.VisibilityState
import com.ixlanor.watch.display.WalkMeHomeProtocol
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.DebugEntry
import com.ixlanor.watch.fitness.DiagnosticsEntry
import com.ixlanor.watch.fitness.Distance
import com.ixlanor.watch.fitness.EndOfFileEntry
import com.ixlanor.watch.fitness.Entry
import com.ixlanor.watch.fitness.ExerciseEntry
import com.ixlanor.watch.fitness.FitnessConfig
import com.ixlanor.watch.fitness.FitnessIndexEntry
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.FitnessProvider.Profile
import com.ixlanor.watch.fitness.FitnessProvider.Profile.Gender.Female
import com.ixlanor.watch.fitness.FitnessProvider.Profile.Gender.Male
import com.ixlanor.watch.fitness.GpsQuality
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.fitness.HeartrateEntry
import com.ixlanor.watch.fitness.HeartrateValue
import com.ixlanor.watch.fitness.IntValue
import com.ixlanor.watch.fitness.KnownDistance
import com.ixlanor.watch.fitness.MetricValue
import com.ixlanor.watch.fitness.PowerEntry
import com.ixlanor.watch.fitness.PowerState
import com.ixlanor.watch.fitness.RestingHeartrateEntry
import com.ixlanor.watch.fitness.SessionEntry
import com.ixlanor.watch.fitness.SessionEvent
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.fitness.SleepEntry
import com.ixlanor.watch.fitness.SpeedCalibration
import com.ixlanor.watch.fitness.SpeedCalibrationEntry
import com.ixlanor.watch.fitness.SpeedCalibrationFailed
import com.ixlanor.watch.fitness.SpeedCalibrationStart
import com.ixlanor.watch.fitness.SpeedCalibrationStop
import com.ixlanor.watch.fitness.StandEntry
import com.ixlanor.watch.fitness.StressEntry
import com.ixlanor.watch.fitness.UnknownEntry
import com.ixlanor.watch.fitness.WristEntry
import com.ixlanor.watch.fitness.WristState
import com.ixlanor.watch.filter.AncsFilter
import com.ixlanor.watch.filter.asArray
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.WatchLibResult
import com.ixlanor.watch.workout.SleepType
import java.io.IOException
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.datetime.Instant
import kotlinx.datetime.yearsUntil

@Suppress(
    "TooManyFunctions",
    "LargeClass",
)
/**
 * Adapter between the app-facing WatchIO and WatchIODebug calls and the watch's command protocol.
 * It keeps no protocol state of its own beyond the CommandCenter and DeviceWriter handed over in
 * connect, the optional name override and the debug flag. The constructor flag is only the
 * starting value and reaches the writer when connect creates it.
 */
public class MsgPackWatch(
    private val backend: WatchBackend,
    override val filesToReadOnConnect: List<String> = listOf("/ram/prefs"),
    isDebugEnabled: Boolean = false,
) : WatchIO, WatchIODebug {

    /**
     * Set only by connect. Any read, write or translation before that throws
     * UninitializedPropertyAccessException. It also holds the cache of definition maps that
     * fetchDefinition fills.
     */
    private lateinit var commandCenter: CommandCenter
    /**
     * Null until setDeviceName is called, and then it takes precedence over the backend's name.
     */
    private var deviceName: String? = null

    /**
     * Created in connect from the same backend and command center, with the debug flag current at
     * that moment. setDebugEnabled keeps its flag in step afterwards.
     */
    private lateinit var deviceWriter: DeviceWriter

    /**
     * Readable by the interface but changed only through setDebugEnabled, so the writer's copy
     * cannot drift from it.
     */
    override var isDebugEnabled: Boolean = isDebugEnabled
        private set

    /**
     * The name given to setDeviceName wins, and the backend's name is used only while none has
     * been set.
     */
    override fun getDeviceName(): String = deviceName ?: backend.deviceName

    /**
     * The presence of any one of these metrics in a history record makes readFitnessData emit an
     * ActivityEntry. Every listed field may be missing and is then passed as null.
     */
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
        return if (msgPack.isNilValue) msgPack else {
            val map = msgPack.map
            // For example, if "rssi" has command number 12, a reply {12: -60} yields -60. A reply
            // with a second key, or with key 13, raises IOException, and a nil reply is passed
            // through unchanged for the caller to handle.
            if (map.size != 1) throw IOException("Expected read map to contain 1 key, but it has size ${map.size}")
            val (key, value) = map.entries.first().run { key.toInt() to value }
            if (key != requestedIndex) throw IOException("Expected read map's key $requestedIndex but got $key")
            value
        }
    }

    /**
     * Each definition is read at most once per command center. The definition name is itself a
     * command, read page by page through readPages, and the result is parsed and cached by the
     * command center. Later translations depend on this having run first, which is why callers
     * fetch before they translate.
     */
    private suspend fun fetchDefinition(key: String) {
        if (commandCenter.isMapKnown(key)) return
        commandCenter.parseDefinitionMapAndCache(key, readPages(key))
    }

    /**
     * Heart-rate values come as two-element lists. Any other length gives two nulls, so callers
     * can test for nulls instead of catching an index error.
     */
    private fun getHrValues(msgPack: MsgPack): List<Int?> = msgPack.asList().let { array ->
        if (array.size == 2) listOf(array[0].asInt(), array[1].asInt()) else listOf(null, null)
    }

    /**
     * Returns true as soon as one key is among the activity metrics. Records with only sleep,
     * heart-rate or other metrics therefore produce no ActivityEntry.
     */
    private fun isActivityEntry(resultMap: Map<FitnessMetric, MsgPack>): Boolean {
        if (resultMap.keys.isEmpty()) return false
        resultMap.keys.forEach { key: FitnessMetric ->
            if (key in activityMetrics) {
                return true
            }
        }
        return false
    }

    private fun unknownMetricMessage(key: FitnessMetric) = "Unknown value of metric: $key"

    /**
     * Convenience over readArray for integer-only parameters, each wrapped as a MsgPack int. With
     * no params the command is read without arguments.
     */
    private suspend fun read(command: String, params: IntArray = IntArray(0)) = readArray(command, Array(params.size) { MsgPack.newInt(params[it]) })

    /**
     * The single path for every read. It resolves the command number, sends the request through
     * the writer, and unwraps the reply so callers receive only the value.
     */
    private suspend fun readArray(command: String, params: Array<out Any?> = arrayOf()): MsgPack {
        val commandId = commandCenter.getCommandNumber(command)
        // A negative number means the command center does not know the name. The read fails before
        // anything is sent to the watch.
        if (commandId < 0) throw IOException("No such command found: $command")
        if (isDebugEnabled) {
            debug { "Read $command $commandId Param: ${params.joinToString()}" }
        }

        // The number resolved above is reused below as the key the reply must carry.
        val pack = deviceWriter.read(command, params)
        return decodeReturnMap(commandId, pack)
    }

    /**
     * With index null the command is read bare, otherwise with that index as its only parameter. A
     * nil reply becomes an empty map, and readPages relies on that empty map to stop paging.
     */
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
                    // Non-string values are kept as their toString text rather than rejected, so a
                    // mistyped entry still reaches the translation step.
                    k to v.toString()
                }
                .toMap()
        } else {
            emptyMap()
        }
    }

    /**
     * Same as readIntStringMap but keeps values as raw MsgPack, for callers such as
     * readCrashStatus that need nested maps.
     */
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
        // For example, pages {1:"a",2:"b"}, then {3:"c"}, then {} take three reads and give three
        // entries. A key repeated on a later page overwrites the earlier value, and an empty first
        // page gives an empty map after one read.
        while (entries.isNotEmpty()) {
            entries.forEach { returnMap[it.key] = it.value }
            index += 1
            entries = readIntStringMap(command, index)
        }
        return returnMap
    }

    // Reads post-mortem blocks until a block shorter than 500 bytes is returned
    private suspend fun readPostMortem(): List<MsgPack> {
        var length = 0
        var i = 0
        val blocks = mutableListOf<MsgPack>()

        // Blocks are requested with a rising index. For example, sizes 500, 500 and 120 mean three
        // reads and three blocks. A first block under 500 bytes, including an empty one, ends the
        // loop after a single read.
        do {
            val block = read("postmortem", intArrayOf(i))
            blocks.add(block)
            length = block.asByteArray().size
            ++i
        } while (length >= 500)

        return blocks
    }

    // Read a map with string values
    private suspend fun readStringMap(command: String, definition: String): Map<String, String> {
        if (isDebugEnabled) debug { "readStringMap: $command($definition)" }
        // The definition must be loaded before translate, because translate turns the numeric keys
        // of the reply into the names given by that definition.
        fetchDefinition(definition)
        val dict = readIntStringMap(command)
        val result = commandCenter.translate(dict)
        if (isDebugEnabled) debug { "readStringMap: $command => $result" }
        return result
    }

    /**
     * Like readStringMap, but the command is read page by page through readPages, so replies
     * spread over several indexes are merged before translation.
     */
    private suspend fun readStringMapPages(command: String, definition: String): Map<String, String> {
        if (isDebugEnabled) debug { "readStringMap: $command($definition)" }
        fetchDefinition(definition)
        val dict = readPages(command)
        val result = commandCenter.translate(dict)
        if (isDebugEnabled) debug { "readStringMapPages: $command => $result" }
        return result
    }

    /**
     * Joins whole seconds and the count into one Long. For example, WatchTimestamp(1000, 5)
     * becomes 1_000_005.
     */
    private fun toAppTimestamp(timestamp: WatchTimestamp): Long {
        return timestamp.timestamp.toLong() * 1000 + timestamp.count
    }

    /**
     * Inverse of toAppTimestamp: 1_000_005 gives count 5 and seconds 1000. The seconds are
     * narrowed to Int, and the count is always the remainder of division by 1000.
     */
    private fun toWatchTimestamp(timestamp: Long): WatchTimestamp {
        val count = (timestamp % 1000).toInt()
        // Zero maps to WatchTimestamp(0, 0), which callers pass to mean the very beginning.
        val unixTime = if (timestamp != 0L) (timestamp / 1000).toInt() else 0
        return WatchTimestamp(unixTime, count)
    }

    /**
     * Wraps all values in one MsgPack array. The writer's Result is returned, so failures are
     * reported as values and not thrown.
     */
    private suspend fun writeArray(command: String, values: Array<out Any?>): Result<Unit> =
        deviceWriter.write(command, MsgPack.newArray(values))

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

    private suspend fun writeInts(id: String, vararg integers: Int): Result<Unit> =
        deviceWriter.write(id, MsgPack.newArray(integers.toTypedArray()))

    private suspend fun writeMap(id: String, map: Map<Int, Int>) {
        deviceWriter.write(id, MsgPack.newIntMap(map))
    }

    /**
     * Places a flag at the given bit. For example, index 4 gives 16 when enabled and 0 otherwise,
     * so flags can be combined with or.
     */
    private fun writeNotificationBitMask(enabled: Boolean, index: Int): Int = if (enabled) 1 shl index else 0

    private fun writeSpeedCalibrationMessage(spot: Spot): String {
        return "Feeding speed calibration data: $spot"
    }

    // Utils
    internal fun connect(commandCenter: CommandCenter) {
        // Must precede every other call on this instance. A second call replaces both
        // collaborators, and the new writer takes the debug flag current at that moment.
        this.commandCenter = commandCenter
        deviceWriter = DeviceWriter(backend, commandCenter, isDebugEnabled)
    }

    /**
     * Loads and caches the command definition map through the same lazy path the other definitions
     * use.
     */
    override suspend fun initCommandMap() {
        fetchDefinition("map_cmd")
    }

    // ############################## Write FILE ##############################

    override suspend fun enableCSEMLogs(enable: Boolean) {
        writeBoolean("csem_log_data", enable)
    }

    // ############################## READ Data ##############################

    override suspend fun readCoil(): List<Int> {
        // The reply is expected to be a list whose elements all convert to ints.
        return read("test_coil").asList().map { it.asInt() }
    }

    override suspend fun readBuildInfoBl() = readStringMap("status_buildinfo_bl", "map_buildinfo")

    override suspend fun readBuildInfo() = readStringMap("status_buildinfo", "map_buildinfo")

    override suspend fun readCapabilities(): MsgPack = read("cap")

    override suspend fun readCSEMLibVersion() = read("csem_lib_version").asString()

    /**
     * The diagnostic event map must be loaded before its numeric keys can be turned into names. A
     * nil input still goes through translate, as an empty map.
     */
    override suspend fun prepareDiagnosticsMap(diag: MsgPack): Map<String, String> {
        fetchDefinition("map_diag_event")
        val map = if (diag.isNilValue) {
            emptyMap()
        } else {
            diag.map.entries.associate { (k, v) -> k.toInt() to v.toString() }
        }
        return commandCenter.translate(map)
    }

    /**
     * Loads the error map, reads the crash status and translates its keys. Only the first
     * translated entry is used. Its value is a nested map that is translated again with the same
     * command center and converted by tryCrashInfo.
     */
    override suspend fun readCrashStatus(): Pair<String, CrashInfo>? {
        fetchDefinition("map_error")

        val value = readIntValMap("status_crash")
        // Translate keys from map_error
        val translated = commandCenter.translate(value)

        // Get the first entry
        val firstKey = translated.keys.firstOrNull() ?: return null
        // A missing value for the first key is treated like an empty status, and null is returned.
        val firstValue = translated[firstKey] ?: return null

        // Convert MsgPack to Map<Int, MsgPack>
        val crashDataMap = firstValue.map.entries.associate { (k, v) -> k.toInt() to v }
        // Translate the crash data keys
        val crashInfo = commandCenter.translate(crashDataMap)

        // A crash entry whose inner map has no entries is reported as no crash.
        if (crashInfo.isEmpty()) return null

        // The pair returned below holds the translated name of the first crash key and the
        // converted info.
        val fullCrashInfo = crashInfo.tryCrashInfo()

        return Pair(firstKey, fullCrashInfo)
    }

    override suspend fun readCSEMLogsHeaders(): List<String> {
        val headers = read("csem_log_data")

        return headers.asList().map { it.toString() }
    }

    // ############################## Fitness ##############################

    override suspend fun clearFitnessData(time: Long) {
        // The app timestamp is split into seconds and count, and both are sent as the two
        // history_clear parameters.
        val watchTime = toWatchTimestamp(time)
        writeInts("history_clear", *intArrayOf(watchTime.timestamp, watchTime.count))
    }

    /**
     * The fitness metric definition must be loaded first so translate can name each key. Each name
     * is parsed into a FitnessMetric, and the value is converted according to that metric.
     */
    override suspend fun parseFitnessMetric(map: Map<Int, MsgPack>): Map<FitnessMetric, MetricValue?> {
        fetchDefinition("map_fitness_metrics")
        return commandCenter.translate(map).map { (index, values) ->
            val metric = FitnessMetric.parse(index)
            val value = when (metric) {
                // These three metrics carry two numbers. A list with fewer than two elements
                // throws here and leaves this method, since only the other branch catches.
                FitnessMetric.Heartrate,
                FitnessMetric.HeartrateLow,
                FitnessMetric.HeartrateHigh,
                -> values.asList().let { HeartrateValue(it[0].asInt(), it[1].asInt()) }
                else -> try {
                    // Every other metric is read as a single int. A value that cannot be read as
                    // one is logged and becomes null.
                    IntValue(values.asInt())
                } catch (e: Exception) {
                    err { "Metric $metric is unexpected" }
                    null
                }
            }
            // Null values are dropped, so the returned map never holds a null value even though
            // its type allows one.
            metric to value
        }.filter { it.second != null }.toMap()
    }

    // ############################## Write Transactions ##############################

    override suspend fun deleteFile(file: String) {
        // The path is sent as the only element of the argument array.
        writeArray("rm", arrayOf(file))
    }

    override suspend fun readCurrentFitnessMetrics(): Map<FitnessMetric, MetricValue?> = parseFitnessMetric(
        read("fitness_current_metrics").map,
    )

    override suspend fun readDebugDisconnect(): List<Int> = read("debug_disconnect").asList()
        .map { it.asInt() }

    /**
     * Any failure, from an unknown command to an unexpected reply, yields DfuStatus.Unknown with a
     * warning, and the exception is never rethrown.
     */
    override suspend fun readDfuReady(): DfuStatus {
        return try {
            DfuStatus.fromInt(read("dfu_ready").asInt())
        } catch (e: Exception) {
            warn("Couldn't run dfu_ready command. Assuming that device is ready.", throwable = e)
            DfuStatus.Unknown
        }
    }

    /**
     * auto selects the paged read, which merges every index until an empty page. Otherwise only
     * the unindexed reply is read. Both translate keys through map_diag.
     */
    override suspend fun readDiagnostics(auto: Boolean): Map<String, String> = if (auto) {
        readStringMapPages("status_diag", "map_diag")
    } else {
        readStringMap("status_diag", "map_diag")
    }

    /**
     * The bare read returns the number of parts. Each part is then read by index and passed to the
     * callback together with its byte size and that total. A count of zero makes no further reads.
     */
    override suspend fun readDumpUart(callback: WatchIODebug.DumpUartProgressCallback) {
        val fileCount = read("dump_uart").asInt()
        for (i in 0 until fileCount) {
            val bytes: ByteArray = read("dump_uart", intArrayOf(i)).asByteArray()
            callback.onProgress(dumpUartLogPartToStr(bytes), bytes.size, fileCount)
        }
    }

    /**
     * Start, wait two seconds, stop, and only then read the result. The reply is expected to be a
     * list of ints.
     */
    override suspend fun readFcte(): List<Int> {
        writeInt("test_fcte", 1)
        delay(TEST_FCTE_DELAY)
        writeInt("test_fcte", 0)

        return read("test_fcte").asList().map { it.asInt() }
    }

    /**
     * The name, offset and length are sent as one request. The reply must be binary, and the
     * returned array is whatever the watch sends, so its size can differ from length.
     */
    override suspend fun readFile(name: String, offset: Int, length: Int): ByteArray {
        val msg = readArray("file", arrayOf(name, offset, length))
        return msg.asByteArray()
    }

    /**
     * Pages are requested with the same key and a rising page number until a nil reply. Entries
     * from all pages are merged by file name.
     */
    override suspend fun readFilesPaged(command: String, key: String): Map<String, WatchIO.FileMeta> {
        val allMetaData: MutableMap<String, WatchIO.FileMeta> = mutableMapOf()

        var page = 0
        var files = readArray(command, arrayOf(key, page))

        while (!files.isNilValue) {
            // A name that appears on a later page replaces the earlier metadata for that name.
            allMetaData += files.stringMap
                .mapValues { (_, value) ->
                    if (value.isArrayValue) {
                        val array = value.asList()
                        val id = array[0].asInt()
                        // Version and timestamp are used only from three-element arrays. For
                        // example, [7, 3, 1600] gives id 7, version 3u and timestamp 1_600_000,
                        // while [7] or a plain 7 gives id 7 and null for both.
                        val version = if (array.size == 3) array[1].asLong().toUInt() else null
                        // Seconds from the watch, stored as milliseconds
                        val timestamp = if (array.size == 3) array[2].asLong() * 1000 else null
                        WatchIO.FileMeta(id, version, timestamp)
                    } else {
                        WatchIO.FileMeta(
                            id = value.asInt(),
                            version = null,
                            timestamp = null,
                        )
                    }
                }

            // Advances to the next page. The loop ends on the first nil reply, and every preceding
            // page is kept.
            page++
            files = readArray(command, arrayOf(key, page))
        }

        return allMetaData
    }

    /**
     * Reads all history records since the given app timestamp and turns each record into zero or
     * more entries. One record can yield, for example, a heart-rate, a sleep and an activity entry
     * together. Every entry carries the record's timestamp and the given source.
     */
    override suspend fun readFitnessData(source: HistoryDeviceId, since: Long): List<Entry> {
        fetchDefinition("map_fitness_metrics")

        val sinceWatch = toWatchTimestamp(since)

        // The since value is split into seconds and count, which become the two history
        // parameters.
        val resultEntries: MsgPack = read("history", intArrayOf(sinceWatch.timestamp, sinceWatch.count))
        return resultEntries.asList().flatMap { entry ->
            val entries = mutableListOf<Entry>()
            // Keys are translated through map_fitness_metrics and then parsed into FitnessMetric
            // values, so the per-metric checks below work on typed keys.
            val mappedEntry: Map<FitnessMetric, MsgPack> = commandCenter.translate(entry.map)
                .mapKeys { FitnessMetric.parse(it.key) }

            verbose("Entry [${mappedEntry.map { "${it.key.metric}: ${it.value}" }.joinToString("\n")}]", "FitnessData")

            // A record without both Timestamp and Counter cannot be placed in time. It is dropped
            // completely, even if it holds other metrics.
            if (FitnessMetric.Timestamp !in mappedEntry || FitnessMetric.Counter !in mappedEntry) return@flatMap entries
            val sequenceLow = mappedEntry.getValue(FitnessMetric.Counter).asInt()
            val timestamp = mappedEntry.getValue(FitnessMetric.Timestamp).asInt()
            // The counter is taken as the count part, so Timestamp 1000 with Counter 5 gives
            // 1_000_005.
            val timestampMs = toAppTimestamp(WatchTimestamp(timestamp, sequenceLow))

            mappedEntry[FitnessMetric.SleepState]?.let { SleepType.parse(it.asInt()) }?.let {
                entries.add(SleepEntry(source, timestampMs, it))
            }
            // Needs both numbers of Heartrate. Only the first number of the low and high pairs is
            // used, and each may be null.
            mappedEntry[FitnessMetric.Heartrate]?.let {
                val limits = getHrValues(it)
                val low = mappedEntry[FitnessMetric.HeartrateLow]?.let { pack -> getHrValues(pack) } ?: listOf(null, null)
                val high = mappedEntry[FitnessMetric.HeartrateHigh]?.let { pack -> getHrValues(pack) } ?: listOf(null, null)
                if (limits[0] != null && limits[1] != null) {
                    entries.add(HeartrateEntry(source, timestampMs, limits[0]!!, limits[1]!!, low[0], high[0]))
                }
            }
            mappedEntry[FitnessMetric.RestingHeartrate]?.let {
                entries.add(RestingHeartrateEntry(source, timestampMs, it.asInt()))
            }
            // SessionType and SessionGps are optional, and gps is true only for the value 1.
            // SessionId must be present whenever SessionEvent is, or getValue throws
            // NoSuchElementException.
            mappedEntry[FitnessMetric.SessionEvent]?.let {
                val event = SessionEvent.fromId(it.asInt())
                val type = SessionType.fromId(mappedEntry[FitnessMetric.SessionType]?.asInt())
                val gps = mappedEntry[FitnessMetric.SessionGps]?.let { pack -> pack.asInt() == 1 }
                // SessionId is read as an int and then widened to Long for the entry.
                val session = mappedEntry.getValue(FitnessMetric.SessionId).asInt().toLong()
                entries.add(SessionEntry(source, timestampMs, event, type, gps, session))
            }
            mappedEntry[FitnessMetric.Stand]?.let {
                entries.add(StandEntry(source, timestampMs, it.asInt()))
            }
            mappedEntry[FitnessMetric.FitnessIndex]?.let {
                // The raw value is scaled down by 1000, so 42500 becomes 42.5.
                val fitnessIndex = it.asInt() / 1_000f
                entries.add(FitnessIndexEntry(source, timestampMs, fitnessIndex))
            }
            mappedEntry[FitnessMetric.SpeedCalibration]?.let {
                entries.add(SpeedCalibrationEntry(source, timestampMs, it.asInt()))
            }
            mappedEntry[FitnessMetric.Wrist]?.let {
                val wrist = WristState.fromId(it.asInt())
                entries.add(WristEntry(source, timestampMs, wrist))
            }
            mappedEntry[FitnessMetric.Stress]?.let {
                entries.add(StressEntry(source, timestampMs, it.asInt()))
            }
            mappedEntry[FitnessMetric.Exercise]?.let {
                entries.add(ExerciseEntry(source, timestampMs, it.asInt()))
            }
            mappedEntry[FitnessMetric.DebugEvent]?.let {
                it.asList().takeIf { list -> list.size == 2 }?.let { list ->
                    entries.add(DebugEntry(source, timestampMs, list[0].asInt(), list[1].toString()))
                }
            }
            // The diagnostics definition is loaded only when such an event appears. The first list
            // element is translated to a name, and anything other than a two-element list is
            // ignored.
            if (FitnessMetric.DiagnosticsEvent in mappedEntry) {
                fetchDefinition("map_diag")
                mappedEntry[FitnessMetric.DiagnosticsEvent]?.asList()?.takeIf { it.size == 2 }?.let { list ->
                    val cmd = commandCenter.translate(list[0].asInt())
                    entries.add(DiagnosticsEntry(source, timestampMs, cmd, list[1].toString()))
                }
            }
            mappedEntry[FitnessMetric.Power]?.let {
                val power = PowerState.fromId(it.asInt())
                entries.add(PowerEntry(source, timestampMs, power))
            }
            if (FitnessMetric.EndOfFile in mappedEntry) {
                entries.add(EndOfFileEntry(source, timestampMs))
            }

            // Speed is passed on as a Float without scaling, unlike the index above.
            if (isActivityEntry(mappedEntry)) {
                entries.add(
                    ActivityEntry(
                        source,
                        timestampMs,
                        activityClass = mappedEntry[FitnessMetric.ActivityClass]?.asInt(),
                        walkSteps = mappedEntry[FitnessMetric.WalkSteps]?.asInt(),
                        runSteps = mappedEntry[FitnessMetric.RunSteps]?.asInt(),
                        otherSteps = mappedEntry[FitnessMetric.OtherSteps]?.asInt(),
                        cadence = mappedEntry[FitnessMetric.Cadence]?.asInt(),
                        speed = mappedEntry[FitnessMetric.Speed]?.asInt()?.toFloat(),
                        distance = mappedEntry[FitnessMetric.Distance]?.asInt(),
                        energyExpenditure = mappedEntry[FitnessMetric.EnergyExpenditure]?.asInt(),
                    )
                )
            }

            // Adds an UnknownEntry carrying the whole record as text when any parsed key is not
            // among FitnessMetric.entries. Known metrics in the same record still produce their
            // own entries.
            if (mappedEntry.keys.any { it !in FitnessMetric.entries }) {
                entries.add(UnknownEntry(source, timestampMs, mappedEntry.toString()))
            }

            return@flatMap entries
        }
    }

    /**
     * Sends the same history request with an extra third parameter of 1, and reads the reply as a
     * single int.
     */
    override suspend fun readFitnessDataAmount(time: Long): Int {
        val timestamp = toWatchTimestamp(time)
        return read("history", intArrayOf(timestamp.timestamp, timestamp.count, 1)).asInt()
    }

    override suspend fun readOnboardingDone(): Boolean = read("onboarding_done").asInt() == 1

    /**
     * Concatenates all post-mortem blocks in order. A block whose byte conversion throws
     * IOException is logged and left out, and the blocks after it are still joined.
     */
    override suspend fun readPostMortemData(): ByteArray =
        readPostMortem().fold(ByteArray(0)) { array, msgPack ->
            try {
                array + msgPack.asByteArray()
            } catch (e: IOException) {
                debug("Failed to read post mortem ", throwable = e)
                array
            }
        }

    override suspend fun readRssi(): Int = read("rssi").asInt()

    /**
     * Metric names are translated to command numbers for the request, and reply keys are
     * translated back and parsed. A nil value becomes null, so a metric can be present with a null
     * value.
     */
    override suspend fun readSessionData(): Map<FitnessMetric, Int?> {
        val keys = listOf(
            FitnessMetric.SessionId,
            FitnessMetric.SessionState,
            FitnessMetric.SessionGps,
        )
        val indexes = keys.map { commandCenter.getCommandNumber(it.metric) }.toIntArray()
        return read("fitness_session_data", indexes).map.entries.associate { (rawCommand, rawValue) ->
            FitnessMetric.parse(commandCenter.translate(rawCommand.toInt())) to
                if (rawValue.isNilValue) null else rawValue.asInt()
        }
    }

    /**
     * Walks up to seven days, starting at day 0. Each read returns flat [time, level] pairs, and
     * the levels of each read go to daySink. Reading stops early once an entry at or before the
     * given time is seen, and the return value tells whether that happened. timeZoneOffset is
     * subtracted from milliseconds, so it must be in milliseconds too.
     */
    override suspend fun readSleep(time: Long, timeZoneOffset: Int, daySink: (Int, List<Pair<Long, Int>>) -> Unit): Boolean {
        var found = false
        var day = 0
        // Raw watch time of the last read entry, the next read continues from it
        var startTime = 0
        while (day < FITNESS_DAYS && !found) {
            // startTime is reset only when the method starts, so a repeated read of the same day
            // continues from the last time seen.
            val readResult = read("sleep_day", intArrayOf(day, startTime))
            debug { "Sleep Result: $readResult" }
            val readLevels = readResult.asList()
            // Values must come in pairs. An odd count aborts the whole walk with RuntimeException.
            if (readLevels.size % 2 != 0) {
                throw RuntimeException("Uneven values from watch: ${readLevels.size}")
            }
            val levels = mutableListOf<Pair<Long, Int>>()
            var lastTime: Long? = null
            var lastLevel: Int? = null
            for (i in readLevels.indices step 2) {
                val readTime = readLevels[i]
                // Seconds are converted to milliseconds, so 100 becomes 100_000 minus the offset.
                // A non-integer time keeps the previous time, and the level is then paired with
                // that older time.
                if (readTime.isIntegerValue) {
                    startTime = readTime.asInt()
                    lastTime = readTime.asInt() * 1000L - timeZoneOffset
                }
                // A non-integer level becomes null, and such a pair is not added to the list.
                lastLevel = readLevels[i + 1].takeIf { it.isIntegerValue }?.asInt()

                // The entry that meets the limit is not added, and the rest of the reply is
                // skipped.
                if (lastTime != null && lastTime <= time) {
                    found = true
                    break
                }
                if (lastTime != null && lastLevel != null) {
                    levels += lastTime to lastLevel
                }
            }
            // Called once per read, even when levels is empty. The same day can therefore be
            // delivered more than once.
            daySink(day, levels)

            // A complete last entry means the day has more data, so the same day is read again
            if (lastTime == null || lastLevel == null) {
                day++
            }
        }
        return found
    }

    /**
     * Only two- or four-element replies are valid. Any other size, including an empty list, gives
     * null rather than a partial list.
     */
    override suspend fun readStepsDay(day: Int): List<Int>? {
        val steps = read("steps_day", intArrayOf(day)).asList()
        return if (steps.size != 2 && steps.size != 4) {
            null
        } else {
            steps.map { it.asInt() }
        }
    }

    /**
     * Each element must be a list of at least five ints, and only the first five are kept for each
     * array.
     */
    override suspend fun readStopwatch(): List<Array<Int>> =
        read("stopwatch").asList().map { values ->
            values.asList().let { v ->
                arrayOf(
                    v[0].asInt(),
                    v[1].asInt(),
                    v[2].asInt(),
                    v[3].asInt(),
                    v[4].asInt(),
                )
            }
        }

    override suspend fun readWatchTime(hasTxSupport: Boolean): WatchTime {
        val values: List<Int> = read("datetime").asList().map { it.asInt() }

        // The UTC offset in minutes is only present as an eighth value on supporting watches
        val hasTxOffset = hasTxSupport && values.size >= 8

        // At least seven values are required, or indexing throws. An eighth value sent without
        // hasTxSupport is ignored, and utcOffset stays null.
        val time = WatchTime(
            year = values[0],
            month = values[1],
            dayOfMonth = values[2],
            hour = values[3],
            minute = values[4],
            second = values[5],
            dayOfWeek = values[6],
            utcOffset = if (hasTxOffset) values[7].toDuration(DurationUnit.MINUTES) else null,
        )

        return time
    }

    /**
     * Uses deviceWriter, so calling it before connect throws.
     */
    override fun setDebugEnabled(enabled: Boolean) {
        isDebugEnabled = enabled
        deviceWriter.isDebugEnabled = enabled
    }

    override fun setDeviceName(name: String) {
        deviceName = name
    }

    /**
     * With no payload an empty MsgPack is sent, which the command-only writes such as the
     * hard-fault and forget commands rely on.
     */
    internal suspend fun write(componentName: String, msgPack: MsgPack = MsgPack.newEmpty()) = deviceWriter.write(componentName, msgPack)

    /**
     * The JSON text becomes the parameter array. Any failure in parsing, lookup or reading is
     * returned as Failure, never thrown, and success carries the reply's text form.
     */
    override suspend fun readValuesJson(componentName: String, selectorsJson: String): WatchLibResult<String, Exception> {
        return try {
            val selectors = selectorsJson.parseJsonToArray()
            val result = readArray(componentName, selectors)
            WatchLibResult.Success(result.toString())
        } catch (ex: Exception) {
            WatchLibResult.Failure(ex)
        }
    }

    /**
     * With data, the parsed array is sent as one nested parameter; without it, the command is read
     * bare. Errors come back as Failure.
     */
    override suspend fun readValues(key: String, data: String?): WatchLibResult<String, Exception> =
        try {
            val result = if (data != null) {
                readArray(key, arrayOf(data.parseStringToArray()))
            } else {
                read(key)
            }
            WatchLibResult.Success(result.toString())
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }

    override suspend fun writeAncs(filter: AncsFilter) {
        writeArray("ancs_filter", filter.asArray())
    }

    override suspend fun writeSyncDone(flags: Set<SyncFlags>) {
        writeInt("sync_done", SyncFlags.bitmask(flags))
    }

    /**
     * Succeeds as soon as writeArray returns. Only thrown exceptions become Failure.
     */
    override suspend fun writeValues(path: String, values: String): WatchLibResult<Boolean, Exception> {
        return try {
            val array = values.parseStringToArray()
            writeArray(path, array)
            WatchLibResult.Success(true)
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }

    override suspend fun writeValuesJson(path: String, values: String): WatchLibResult<Boolean, Exception> {
        return try {
            val array = values.parseJsonToArray()
            writeArray(path, array)
            WatchLibResult.Success(true)
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }

    /**
     * Alarms are flattened into consecutive triples of hours, minutes and configuration bits. For
     * example, two alarms give [h1, m1, b1, h2, m2, b2].
     */
    override suspend fun writeAlarms(alarms: List<HybridAlarm>) {
        val array: Array<Any?> = alarms.map { alarm ->
            listOf(alarm.hours, alarm.minutes, alarm.configurationBitsAsInt)
        }.flatten().toTypedArray()

        writeArray("alarm", array)
    }

    override suspend fun writeCallQuickReplies(replies: List<String>) {
        writeArray("call_replies", replies.toTypedArray())
    }

    override suspend fun writeAlert(kind: Int) {
        writeInt("alert", kind)
    }

    override suspend fun writeAlertConfig(alertConfigBitmasks: IntArray) {
        // Any other length throws IllegalArgumentException before anything is sent.
        require(alertConfigBitmasks.size == 3 || alertConfigBitmasks.size == 6) { "alertConfigBitmasks must have length == 3 or 6" }
        try {
            // A thrown exception is logged and then rethrown, so callers still see it.
            writeInts("alert_assign", *alertConfigBitmasks)
        } catch (e: Exception) {
            warn { "Failed to write alert config" }
            throw e
        }
    }

    override suspend fun writeApp(appId: Int, vendorName: String, activityId: Int, destination: Int, uparam: Int, components: List<Int>) {
    }

    override suspend fun writeBaseConfig(type: Int, value: Int) {
        writeInts("config_base", type, value)
    }

    override suspend fun writeButtonPressed(button: Button, action: ButtonAction, face: WatchFace, data: Int) {
        writeInts("comp_btn", button.id, action.id, face.index, data)
    }

    override suspend fun writeChangeView(face: Int, view: Int, mode: Int) {
        writeInts("show_view", face, view, mode)
    }

    override suspend fun writeChargerSim(value: Int) {
        writeInt("charger_sim", value)
    }

    override suspend fun writeColour(red: Int, green: Int) {
        writeInts("disp_color", *intArrayOf(red, green))
    }

    override suspend fun writeComplication(complication: Int) {
        writeInts("comp_def", *intArrayOf(complication))
    }

    override suspend fun writeComplicationMode(complication: Int, value: Int) {
        writeInts("set_complication_mode", *intArrayOf(complication, value))
    }

    override suspend fun writeComplicationModes(c0: Int, c1: Int, c2: Int, c3: Int, c4: Int, c5: Int) {
        writeInts("complications", *intArrayOf(c0, c1, c2, c3, c4, c5))
    }

    override suspend fun writeComplications(complications: IntArray) {
        writeInts("comp_def", *complications.copyOf())
    }

    /**
     * Setting names are resolved through map_settings, and only entries with a positive command
     * number are written, as one map. For example, {"a": 1, "b": 2} where "b" has no number writes
     * only a's value. Any exception is swallowed with a warning, so callers are never told of a
     * failure.
     */
    override suspend fun writeConfigSettings(settings: Map<String, Int>) {
        try {
            fetchDefinition("map_settings")

            // Setting names are translated to command numbers; unknown ones are skipped
            val commandIds = settings.keys
                .map { commandCenter.getCommandNumber(it) to settings[it] }
                .filter { it.first > 0 && it.second != null }
                .associate { it.first to it.second!! }

            // Nothing is written when no setting resolved, but the debug line below is still
            // logged.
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
        var index = CONFIG_VIBRATOR_FIRST_VIBRATION
        // One write per row. For example, rows [1, 2] and [3] are sent as [8, 1, 2] and then [9,
        // 3].
        for (values in vibrations) {
            val ids = intArrayOf(index)
            val data = ids + values
            writeInts("vibrator_config", *data)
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
        // Builds eight flags in a fixed order, where booleans become 1 or 0 and positions 0 and 4
        // are always sent as 0. The list overload then sends them as one write.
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

    override suspend fun writeDebugHardFault() {
        write("debug_hardfault")
    }

    override suspend fun writeDemoMode(value: Int) {
        writeInt("demo_mode", value)
    }

    override suspend fun writeDfuReady(state: DfuUiState) {
        writeInt("dfu_ready", state.id)
    }

    override suspend fun writeDirectory(dir: String) {
        writeArray("mkdir", arrayOf(dir))
    }

    override suspend fun writeEnterBatterySim(minutes: Int) {
        writeInt("enterBattery_sim", minutes)
    }

    override suspend fun writeFastMode(enabled: Boolean) {
        writeBoolean("fastmode", enabled)
    }

    override suspend fun writeFileGroup(group: FileGroup) {
        // Adds a trailing slash when missing, so "/a" and "/a/" both become "/a/".
        val dirName = if (group.dir.endsWith("/")) group.dir else "${group.dir}/"
        val list = group.files.map { file -> file.toList() }
        writeArray("file_group", listOf(dirName, list).toTypedArray())
        // The log text is built inside the lambda, so the loop over files runs only when verbose
        // logging asks for it.
        verbose {
            buildString {
                append("->Wa: ")
                append("file_group")
                append(": ")
                append(dirName)
                append(" [")
                for (file in group.files) {
                    append(" <")
                    file.appendTo(this)
                    append(">")
                }
                append(" ]")
            }
        }
    }

    /**
     * Sends directory, total size, start offset and the chunk, in that order.
     */
    override suspend fun writeFilePart(dir: String, data: ByteArray, from: Int, size: Int, requestId: Int?) {
        val array = mutableListOf(dir, size, from, data)
        // The last chunk is the one whose end reaches the total. For example, total 1000, from 800
        // and 200 bytes is last and carries requestId, while earlier chunks never do.
        if (requestId != null && (data.size + from) == size) { // end of transfer
            array.add(requestId)
        }
        writeArray("file", array.toTypedArray())
        verbose {
            "->Wa: dir=$dir; from=$from; totalSize=$size"
        }
    }

    /**
     * Sends height, weight, age, gender and measurement as five ints. A missing height or weight
     * falls back to 1700 and 70000.
     */
    override suspend fun writeFitnessConfig(config: FitnessConfig) {
        val height = config.height ?: 1700
        val weight = config.weight ?: 70000
        // Whole years from the local birth date to today's local date, so a birthday not yet
        // reached this year counts one year less. The value is 30 without a birth timestamp.
        val age = config.dateOfBirthTs?.let { ts ->
            getLocalDateTime(Instant.fromEpochMilliseconds(ts.toLong())).date.yearsUntil(getLocalDateTime().date)
        } ?: 30

        val txData = mutableListOf<Int>().apply {
            // Integer division truncates. A height of 1805 is sent as 180, and a weight of 72500
            // as 725.
            add(height / 10)
            add(weight / 100)
            add(age)
            // Only the Male or Female ids pass through, and any other value is sent as the Male
            // id.
            config.gender.let { gender ->
                when (gender) {
                    Male.id, Female.id -> add(gender)
                    else               -> add(Male.id)
                }
            }
            add(config.measurement ?: Profile.Measurement.Metric.id)
        }
        writeInts("fitness_config", *txData.toIntArray())
    }

    /**
     * Metric names are replaced by their command numbers, so translation must already be known for
     * these names.
     */
    override suspend fun writeFitnessRamData(map: Map<FitnessMetric, Int>) {
        val data = map.mapKeys { (metric, _) -> commandCenter.getCommandNumber(metric.metric) }
        writeMap("fitness_current_metrics", data)
    }

    override suspend fun writeForgetDevice() {
        write("forget_device")
    }

    /**
     * Both volumes are formatted in this order, each with its own command. A failure on the first,
     * being returned as a Result, does not stop the second.
     */
    override suspend fun writeFormat() {
        writeArray("format", arrayOf("/ram"))
        writeArray("format", arrayOf("/flash/ext"))
    }

    override suspend fun writeHealthGoals(goals: HealthGoals) {
        val metrics = mapOf(
            FitnessMetric.Steps to goals.steps,
            FitnessMetric.Stand to goals.stand,
            FitnessMetric.Exercise to goals.exercise,
        )
        // Loaded before the lookup below, so the three metric names resolve to numbers.
        fetchDefinition("map_fitness_metrics")

        val map = metrics.entries.associate { commandCenter.getCommandNumber(it.key.metric) to it.value }
        writeMap("fitness_targets", map)
    }

    override suspend fun writeHeartrateLiveMode(enabled: Boolean) {
        writeBoolean("fitness_heartrate_live", enabled)
    }

    override suspend fun writeIftttState(state: IftttFwApp.IftttState) {
        writeInt("ifttt_state", state.arg)
    }

    override suspend fun writeIncomingCall(callId: Int, state: CallState, number: String, type: Int) {
        writeArray("call", arrayOf(callId, state.value, number, type))
    }

    override suspend fun writeMediaNotification(artist: String?, album: String?, track: String?, duration: Int, elapsedTime: Int, rate: Int, playState: Int): Result<Unit> {
        return writeArray("media", arrayOf(artist, album, track, duration, elapsedTime, rate, playState))
    }

    override suspend fun writeMotor(stepper: Int, position: Int) {
        writeInts("stepper_goto", *intArrayOf(stepper, position))
    }

    override suspend fun writeNotification(id: Int, title: String?, text: String?, subtitle: String?, vibration: Vibration, scrollBars: Boolean, scrollDots: Boolean, scrollChev: Boolean, delay: Long): Result<Unit> {
        // The vibration id may use only the low three bits. Anything above 7 throws
        // IllegalArgumentException before anything is sent.
        if ((vibration.id and 7.inv()) != 0) throw IllegalArgumentException("Invalid vibration value")
        // For example, vibration 2 with scroll bars and chevrons gives 2 | 8 | 32 = 42, with dots
        // adding 16.
        val flags =
            vibration.id or
                writeNotificationBitMask(scrollBars, 3) or
                writeNotificationBitMask(scrollDots, 4) or
                writeNotificationBitMask(scrollChev, 5)
        return writeArray(
            command = "new_notif",
            values = arrayOf(
                id,
                title,
                text,
                subtitle,
                flags,
                // Delay in whole seconds.
                (delay / 1000).toInt(),
            ),
        )
    }

    override suspend fun writeOnboardingDone(done: Boolean) {
        writeInt("onboarding_done", if (done) 1 else 0)
    }

    // Region Commands ====================================================================================================================

    override suspend fun writePicture(index: Int, name: String, width: Int, height: Int, payload: ByteArray) {
        // The payload is wrapped in a single-element array after a constant 0 in the fifth slot.
        writeArray("picture", arrayOf(index, name, width, height, 0, arrayOf(payload)))
    }

    override suspend fun writeQuietHours(enabled: Boolean, fromHour: Int, fromMinute: Int, toHour: Int, toMinute: Int) {
        writeArray("dnd", arrayOf(enabled, fromHour, fromMinute, toHour, toMinute))
    }

    override suspend fun writeRecalibrate(enabled: Boolean) {
        writeBoolean("recalibrate", enabled)
    }

    override suspend fun writeRecalibrateHand(watchFace: WatchFace, hand: Int, position: Int) {
        writeInts("recalibrate_hand", watchFace.index, hand, position)
    }

    override suspend fun writeRecalibrateMove(watchFace: WatchFace, hand: Int, clockwise: Int) {
        // Face and hand share one number, two per face. For example, face index 1 and hand 1 give
        // 3.
        writeInts("recalibrate_move", watchFace.index * 2 + hand, clockwise)
    }

    /**
     * Only the first three values of each config are sent, flattened in order, and shorter arrays
     * throw. Nothing is sent when there are no configs or when the watch has no such command.
     */
    override suspend fun writeRemoteDataConfigs(configs: Array<out IntArray>) {
        val claims = mutableListOf<Int>()
        configs.forEach { config ->
            claims.add(config[0])
            claims.add(config[1])
            claims.add(config[2])
        }

        if (claims.isEmpty()) {
            return
        }

        if (!commandCenter.hasCommand("remote_data_config")) {
            return
        }

        writeInts("remote_data_config", *claims.toIntArray())
    }

    /**
     * Same pattern as the configs above, but each value contributes its first two numbers.
     */
    override suspend fun writeRemoteDatas(values: Array<out IntArray>) {
        val claims = mutableListOf<Int>()
        values.forEach { value ->
            claims.add(value[0])
            claims.add(value[1])
        }

        if (claims.isEmpty()) {
            return
        }

        if (!commandCenter.hasCommand("remote_data")) {
            return
        }

        writeInts("remote_data", *claims.toIntArray())
    }

    override suspend fun writeRemoveNotification(notificationNumbers: IntArray) {
        writeInts("remove_notif", *notificationNumbers)
    }

    // EndRegion Commands ====================================================================================================================

    override suspend fun writeStartVibratorWithPattern(pattern: IntArray) {
        // An odd number of entries, below the maximum, not starting with zero
        require(pattern.size in 1 until MAX_VIBRATION_SIZE && pattern.size % 2 != 0 && pattern[0] != 0)
        // Valid sizes are 1, 3, 5 up to 17, with a non-zero first element. For example, [100, 50,
        // 100] passes, while [0] or [100, 50] throw IllegalArgumentException.
        writeInts("vibrator_start", *pattern.copyOf())
    }

    /**
     * Sends [0], a pattern that the check in writeStartVibratorWithPattern rejects, so this method
     * is the only way to send it.
     */
    override suspend fun writeStartVibratorWithBuiltinTestPattern() {
        writeInts("vibrator_start", *intArrayOf(0))
    }

    override suspend fun writeStepperExecPredef(program: Int, mode: Int, teeth: Int, power: Int) {
        writeInts("stepper_exec_predef", *intArrayOf(program, mode, teeth, power))
    }

    /**
     * Active writes nothing, and Stopped sends [0, appId]. The result is always true, whatever the
     * write returns.
     */
    override suspend fun writeRequestAppState(appId: Int, appState: VisibilityState): Boolean {
        when (appState) {
            VisibilityState.Active -> { /* Do Nothing */ }
            VisibilityState.Stopped -> writeInts("uim_action", 0, appId)
        }
        return true
    }

    public override suspend fun writeSaveSpotResponse(response: RememberThisSpotFwApp.SaveSpotResponse) {
        writeInt("remember_this_spot", response.arg)
    }

    /**
     * Each color keeps only its low 24 bits. For example, 0xFF112233 is sent as 0x112233, keyed by
     * the color type id.
     */
    override suspend fun writeSkuColors(backgroundColor: Int, primaryColor: Int, secondaryColor: Int): Unit = writeMap(
        "sku_colors",
        mapOf(
            SKUColorType.BACKGROUND.id to (backgroundColor and COLOR_MASK_FOR_HUX),
            SKUColorType.PRIMARY.id to (primaryColor and COLOR_MASK_FOR_HUX),
            SKUColorType.SECONDARY.id to (secondaryColor and COLOR_MASK_FOR_HUX),
        ),
    )

    /**
     * Start and Failed send only their id. Stop adds the distance and both GPS errors scaled by
     * 1000 and truncated, so 2.5 becomes 2500.
     */
    override suspend fun writeSpeedCalibration(calibration: SpeedCalibration) {
        val parameters = when (calibration) {
            SpeedCalibrationStart -> listOf(calibration.id)
            SpeedCalibrationFailed -> listOf(calibration.id)
            is SpeedCalibrationStop -> listOf(
                calibration.id,
                calibration.distance,
                (calibration.gpsMeanError * THOUSAND).toInt(),
                (calibration.gpsStdError * THOUSAND).toInt(),
            )
        }
        write("csem_speed_calib", MsgPack.newArray(parameters))
    }

    /**
     * Latitude and longitude are scaled by a million, so 12.5 becomes 12_500_000. Altitude and
     * accuracy are scaled by 100, speed and its accuracy by 1000, and a null speed is sent as 0.
     * The final true is always sent.
     */
    override suspend fun writeSpeedCalibrationData(spot: Spot) {
        debug { "Sent calibration data: $spot" }
        write(
            "csem_gps_feed",
            MsgPack.newArray(
                listOf(
                    spot.latitude.times(MILLION).toInt(),
                    spot.longitude.times(MILLION).toInt(),
                    spot.altitude.times(ACCURACY_MULTIPLIER).toInt(),
                    spot.accuracy.times(ACCURACY_MULTIPLIER).toInt(),
                    spot.speed.orDefault().times(THOUSAND).toInt(),
                    spot.speedAccuracy.orDefault().times(THOUSAND).toInt(),
                    true,
                ),
            ),
        )
    }

    /**
     * The text is encoded as MsgPack bytes first and sent as one binary element.
     */
    override suspend fun writeSpeedRead(first: Int, second: Int, text: String) {
        writeArray("speed_read", arrayOf(first, second, MsgPack.newString(text).toMsgPackBytes()))
    }

    override suspend fun writeStepsTarget(target: Int) {
        writeInt("steps_target", target)
    }

    override suspend fun writeStepsDay(totalSteps: Int, totalActiveMinutes: Int) {
        writeInts(
            "steps_day",
            *intArrayOf(totalSteps, totalActiveMinutes),
        )
    }

    /**
     * Fields are positional. The distance slot is filled with 0 when only speed is known, so speed
     * always lands third.
     */
    override suspend fun writeSessionDataFeed(quality: GpsQuality, distance: Distance?, speed: Float?) {
        val parameters = mutableListOf<Int>().apply {
            add(quality.id)
            // For example, an unknown distance with speed 2.5 gives [q, 0, 2500], and a known
            // 1234.6 with no speed gives [q, 1235].
            if (distance is KnownDistance || speed != null) add(if (distance is KnownDistance) distance.total.roundToInt() else 0)
            // A negative speed is left out, but a placeholder distance added above stays, so [q,
            // 0] can be sent.
            if (speed?.let { it >= 0 } == true) add((speed * THOUSAND).toInt())
        }
        write("fitness_session_feed", MsgPack.newArray(parameters))
    }

    /**
     * Used where the protocol needs a number even if the source has none.
     */
    private fun Float?.orDefault(): Float = this ?: 0f

    override suspend fun writeStillness(x: Int, y: Int, z: Int, agree: Int) {
        writeInts("stillness", x, y, z, agree)
    }

    override suspend fun writeStopFindPhone() {
        writeInt("find_phone", 0)
    }

    override suspend fun writeStopVibrator() {
        write("vibrator_end")
    }

    override suspend fun writeTimeZone(homeOffsetMin: Int, dstOffsetMin: Int) {
        writeInts("timezone", homeOffsetMin, dstOffsetMin)
    }

    override suspend fun writeTriggers(events: Int, command: Int) {
        writeInts("triggers", events, command)
    }

    override suspend fun writeVbatSim(value: Int) {
        writeInt("vbat_sim", value)
    }

    /**
     * Accepts 0 to 100 inclusive. Anything else throws IllegalArgumentException before the write.
     */
    override suspend fun writeVolume(volume: Int) {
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

    /**
     * The key is sent as a MsgPack binary value, not as an array of ints.
     */
    override suspend fun writeWatchAppKey(key: ByteArray) {
        val msgPack = MsgPack.toMsgPack(ByteArrayValue(key))
        write("watch_app_key", msgPack)
    }

    /**
     * Sends seven fields, or eight when withTimezone is set. The offset is taken from the phone's
     * current timezone, not from time.
     */
    override suspend fun writeWatchTime(time: WatchTime, withTimezone: Boolean) {
        var values = listOf(time.year, time.month, time.dayOfMonth, time.hour, time.minute, time.second, time.dayOfWeek)
        // The UTC offset in minutes is appended after the date and time fields
        if (withTimezone) {
            values = values + getCurrentTimezoneOffsetToUTCInMinutes().toInt()
        }

        writeArray("datetime", values.toTypedArray())
    }

    override suspend fun writeComplicationMode(mode: Int) {
        writeInts("set_complication_mode", mode)
    }

    override suspend fun writeComplicationModes(left: Int, right: Int, top: Int, bottom: Int) {
        writeInts("complications", left, right, top, bottom)
    }

    /**
     * Seconds plus count. From toWatchTimestamp the count is always the remainder of division by
     * 1000, so the pair round-trips through toAppTimestamp.
     */
    public data class WatchTimestamp(
        val timestamp: Int,
        val count: Int
    )

    /**
     * Dispatches by length to the one- or two-argument overload. Any other length throws
     * RuntimeException.
     */
    override suspend fun writeComplicationMode(settings: IntArray) {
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

    /**
     * Lengths 2, 3, 4 and 6 each map to the overload of that arity, and every other length throws
     * RuntimeException.
     */
    override suspend fun writeComplicationModes(settings: IntArray) {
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

    /**
     * An empty list sends nothing. Otherwise the values are written in order as one int array.
     */
    override suspend fun writeDebugConfig(features: List<Int>) {
        if (features.isEmpty()) return

        writeInts("config_debug", *features.toIntArray())
    }

    companion object {
        /**
         * writeConfigVibrator numbers its rows 8, 9, 10 and so on from this value.
         */
        private const val CONFIG_VIBRATOR_FIRST_VIBRATION = 8
        /**
         * Milliseconds readFcte waits between starting and stopping the test.
         */
        private const val TEST_FCTE_DELAY = 2000L

        /**
         * Upper bound on the days readSleep walks, from day 0 to day 6.
         */
        private const val FITNESS_DAYS = 7

        // Colors are sent as 24-bit RGB, the alpha byte is dropped
        private const val COLOR_MASK_FOR_HUX = 0x00ffffff

        /**
         * Exclusive bound on vibration pattern length, so the longest odd pattern accepted has 17
         * entries.
         */
        private const val MAX_VIBRATION_SIZE = 18

        /**
         * Scale factors for sending fractional values as ints: coordinates by a million, speeds
         * and errors by a thousand, altitude and accuracy by a hundred.
         */
        private const val MILLION = 1_000_000
        private const val THOUSAND = 1_000
        private const val ACCURACY_MULTIPLIER = 100
    }
}
