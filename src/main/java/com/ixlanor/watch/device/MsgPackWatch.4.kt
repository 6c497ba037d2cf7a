package com.ixlanor.watch.device

import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.MetricValue
import kotlinx.coroutines.delay

public class MsgPackWatch : WatchIO, WatchIODebug {

    override suspend fun readCurrentFitnessMetrics(): Map<FitnessMetric, MetricValue?> = parseFitnessMetric(
        read("fitness_current_metrics").map,
    )

    override suspend fun readDebugDisconnect(): List<Int> = read("debug_disconnect").asList()
        .map { it.asInt() }

    override suspend fun readDfuReady(): DfuStatus {
        return try {
            DfuStatus.fromInt(read("dfu_ready").asInt())
        } catch (e: Exception) {
            // Any read or conversion failure yields Unknown instead of propagating.
            warn("Couldn't run dfu_ready command. Assuming that device is ready.", throwable = e)
            DfuStatus.Unknown
        }
    }

    override suspend fun readDiagnostics(auto: Boolean): Map<String, String> = if (auto) {
        readStringMapPages("status_diag", "map_diag")
    } else {
        readStringMap("status_diag", "map_diag")
    }

    override suspend fun readDumpUart(callback: WatchIODebug.DumpUartProgressCallback) {
        // Without an index the command returns the part count; parts are then read by index.
        val fileCount = read("dump_uart").asInt()
        for (i in 0 until fileCount) {
            val bytes: ByteArray = read("dump_uart", intArrayOf(i)).asByteArray()
            callback.onProgress(dumpUartLogPartToStr(bytes), bytes.size, fileCount)
        }
    }

    override suspend fun readFcte(): List<Int> {
        writeInt("test_fcte", 1)
        // The test stays enabled for two seconds before it is switched off and its result read.
        delay(2000)
        writeInt("test_fcte", 0)

        return read("test_fcte").asList().map { it.asInt() }
    }

    override suspend fun readFile(name: String, offset: Int, length: Int): ByteArray {
        val msg = readArray("file", arrayOf(name, offset, length))
        return msg.asByteArray()
    }

    override suspend fun readFilesPaged(command: String, key: String): Map<String, WatchIO.FileMeta> {
        val allMetaData: MutableMap<String, WatchIO.FileMeta> = mutableMapOf()

        var page = 0
        var files = readArray(command, arrayOf(key, page))

        // Pages are requested from 0 upward until the watch answers nil; if page 0 is nil, the
        // result is an empty map.
        while (!files.isNilValue) {
            // A name repeated on a later page replaces the earlier entry.
            allMetaData += files.stringMap
                .mapValues { (_, value) ->
                    if (value.isArrayValue) {
                        val array = value.asList()
                        val id = array[0].asInt()
                        // Only a three-element array carries version and timestamp; other lengths
                        // keep just the id. E.g. [4, 7, 30] gives version 7u and timestamp 30000
                        // ms.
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

            page++
            files = readArray(command, arrayOf(key, page))
        }

        return allMetaData
    }

    public companion object
}
