package com.ixlanor.watch.device

import com.ixlanor.logger.verbose
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.DebugEntry
import com.ixlanor.watch.fitness.DiagnosticsEntry
import com.ixlanor.watch.fitness.EndOfFileEntry
import com.ixlanor.watch.fitness.Entry
import com.ixlanor.watch.fitness.ExerciseEntry
import com.ixlanor.watch.fitness.FitnessIndexEntry
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.HeartrateEntry
import com.ixlanor.watch.fitness.PowerEntry
import com.ixlanor.watch.fitness.PowerState
import com.ixlanor.watch.fitness.RestingHeartrateEntry
import com.ixlanor.watch.fitness.SessionEntry
import com.ixlanor.watch.fitness.SessionEvent
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.fitness.SleepEntry
import com.ixlanor.watch.fitness.SpeedCalibrationEntry
import com.ixlanor.watch.fitness.StandEntry
import com.ixlanor.watch.fitness.StressEntry
import com.ixlanor.watch.fitness.UnknownEntry
import com.ixlanor.watch.fitness.WristEntry
import com.ixlanor.watch.fitness.WristState
import com.ixlanor.watch.workout.SleepType

internal class MsgPackWatch : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter

    companion object

    override suspend fun readFitnessData(source: String, since: Long): List<Entry> {
        // Loads the definition that the translate call below uses to turn raw map keys into metric
        // names, so it must run before any record is parsed.
        fetchDefinition("map_fitness_metrics")

        // The history request resumes from the watch's own timestamp and counter pair derived from
        // since.
        val sinceWatch = toWatchTimestamp(since)

        val resultEntries: MsgPack = read("history", intArrayOf(sinceWatch.timestamp, sinceWatch.count))
        // One watch record can yield several entries, and all of them share that record's
        // timestamp.
        return resultEntries.asList().flatMap { entry ->
            val entries = mutableListOf<Entry>()
            val mappedEntry: Map<FitnessMetric, MsgPack> = commandCenter.translate(entry.map)
                .mapKeys { FitnessMetric.parse(it.key) }

            verbose("Entry [${mappedEntry.map { "${it.key.metric}: ${it.value}" }.joinToString("\n")}]", "FitnessData")

            // Records lacking Timestamp or Counter are dropped whole, including any unknown keys,
            // because no app timestamp can be built without both.
            if (FitnessMetric.Timestamp !in mappedEntry || FitnessMetric.Counter !in mappedEntry) return@flatMap entries
            val sequenceLow = mappedEntry.getValue(FitnessMetric.Counter).asInt()
            val timestamp = mappedEntry.getValue(FitnessMetric.Timestamp).asInt()
            val timestampMs = toAppTimestamp(WatchTimestamp(timestamp, sequenceLow))

            mappedEntry[FitnessMetric.SleepState]?.let { SleepType.parse(it.asInt()) }?.let {
                entries.add(SleepEntry(source, timestampMs, it, null))
            }
            mappedEntry[FitnessMetric.Heartrate]?.let {
                val limits = getHrValues(it)
                val low = mappedEntry[FitnessMetric.HeartrateLow]?.let { pack -> getHrValues(pack) } ?: listOf(null, null)
                val high = mappedEntry[FitnessMetric.HeartrateHigh]?.let { pack -> getHrValues(pack) } ?: listOf(null, null)
                // A heartrate entry needs both values from the Heartrate pack; for HeartrateLow
                // and HeartrateHigh only the first value is kept, and null when absent.
                if (limits[0] != null && limits[1] != null) {
                    entries.add(HeartrateEntry(source, timestampMs, limits[0]!!, limits[1]!!, low[0], high[0]))
                }
            }
            mappedEntry[FitnessMetric.RestingHeartrate]?.let {
                entries.add(RestingHeartrateEntry(source, timestampMs, it.asInt()))
            }
            mappedEntry[FitnessMetric.SessionEvent]?.let {
                val event = SessionEvent.fromId(it.asInt())
                val type = SessionType.fromId(mappedEntry[FitnessMetric.SessionType]?.asInt())
                // GPS is true only for the value 1, and stays null when the key is missing.
                val gps = mappedEntry[FitnessMetric.SessionGps]?.let { pack -> pack.asInt() == 1 }
                // A session event must come with a SessionId; getValue throws if it is absent,
                // which aborts the whole read rather than skipping the record.
                val session = mappedEntry.getValue(FitnessMetric.SessionId).asInt().toLong()
                entries.add(SessionEntry(source, timestampMs, event, type, gps, session))
            }
            mappedEntry[FitnessMetric.Stand]?.let {
                entries.add(StandEntry(source, timestampMs, it.asInt()))
            }
            mappedEntry[FitnessMetric.FitnessIndex]?.let {
                // The watch sends the index scaled by 1000, so 42500 becomes 42.5.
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
                // Only a two-item list is accepted; any other shape is silently skipped.
                it.asList().takeIf { list -> list.size == 2 }?.let { list ->
                    entries.add(DebugEntry(source, timestampMs, list[0].asInt(), list[1].toString()))
                }
            }
            if (FitnessMetric.DiagnosticsEvent in mappedEntry) {
                // The diagnostics definition is fetched only when a record carries a diagnostics
                // event, and before its command id is translated.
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

            // Any key outside FitnessMetric.entries also stores the whole record as text,
            // alongside the entries already built from it.
            if (mappedEntry.keys.any { it !in FitnessMetric.entries }) {
                entries.add(UnknownEntry(source, timestampMs, mappedEntry.toString()))
            }

            return@flatMap entries
        }
    }
}
