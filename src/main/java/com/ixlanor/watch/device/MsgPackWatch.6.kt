package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.utils.WatchLibResult
import java.io.IOException

class MsgPackWatch : WatchIO, WatchIODebug {

    companion object {
        private const val FITNESS_DAYS = 7
    }

    private lateinit var commandCenter: CommandCenter

    override suspend fun readFitnessDataAmount(time: Long): Int {
        val timestamp = time.toWatchTimestamp()
        return read("history", intArrayOf(timestamp.timestamp, timestamp.count, 1)).asInt()
    }

    override suspend fun readOnboardingDone(): Boolean = read("onboarding_done").asInt() == 1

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

    override suspend fun readSleep(time: Long, timeZoneOffset: Int, daySink: (Int, List<Pair<Long, Int>>) -> Unit): Boolean {
        var found = false
        var day = 0
        // Raw watch time of the last read entry, the next read continues from it
        var startTime = 0
        // At most FITNESS_DAYS days are read, even if time is never reached.
        while (day < FITNESS_DAYS && !found) {
            val readResult = read("sleep_day", intArrayOf(day, startTime))
            debug { "Sleep Result: $readResult" }
            val readLevels = readResult.asList()
            // Values come as (time, level) pairs, so an odd count cannot be split.
            if (readLevels.size % 2 != 0) {
                throw RuntimeException("Uneven values from watch: ${readLevels.size}")
            }
            val levels = mutableListOf<Pair<Long, Int>>()
            var lastTime: Long? = null
            var lastLevel: Int? = null
            for (i in readLevels.indices step 2) {
                val readTime = readLevels[i]
                if (readTime.isIntegerValue) {
                    startTime = readTime.asInt()
                    // Watch time is in seconds; the offset is in milliseconds. For example, raw
                    // 10000 with offset 3600000 gives 10000000 - 3600000 = 6400000.
                    lastTime = readTime.asInt() * 1000L - timeZoneOffset
                }
                // A non-integer level becomes null, so that pair is skipped but its time still
                // advances startTime.
                lastLevel = readLevels[i + 1].takeIf { it.isIntegerValue }?.asInt()

                // Entries newer than time are collected; the first entry at or before time ends
                // the search and is not passed to daySink.
                if (lastTime != null && lastTime <= time) {
                    found = true
                    break
                }
                if (lastTime != null && lastLevel != null) {
                    levels += lastTime to lastLevel
                }
            }
            daySink(day, levels)

            // A complete last entry means the day has more data, so the same day is read again
            if (lastTime == null || lastLevel == null) {
                day++
            }
        }
        return found
    }

    override suspend fun readStepsDay(day: Int): List<Int>? {
        val steps = read("steps_day", intArrayOf(day)).asList()
        // Only lists of two or four values are accepted; any other size gives null.
        return if (steps.size != 2 && steps.size != 4) {
            null
        } else {
            steps.map { it.asInt() }
        }
    }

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
}
