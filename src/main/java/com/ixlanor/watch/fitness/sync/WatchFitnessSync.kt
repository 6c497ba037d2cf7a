package com.ixlanor.watch.fitness.sync

import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.fitness.FitnessConfig
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.model.HistoryDeviceId
import java.io.IOException

/**
 * The fitness sync over the link that [link] gives while the watch is connected, storing into [db] as
 * the watch [historyDeviceId]; the goals and the profile written are those that [goals] and
 * [config] give at the time.
 */
internal class WatchFitnessSync(
    private val link: () -> WatchIO?,
    private val db: FitnessQueries,
    private val historyDeviceId: HistoryDeviceId,
    private val goals: () -> HealthGoals,
    private val config: () -> FitnessConfig,
) : FitnessSyncIO {
    override suspend fun readStepsDay(dayOffset: Int): IntArray? = io.readStepsDay(dayOffset)?.toIntArray()

    override suspend fun writeStepsDay(steps: Int, day: Int) {
        io.writeStepsDay(steps, day)
    }

    override suspend fun addSteps(timestampMs: Long, steps: Int) {
        db.insertActivityData(historyDeviceId, timestampMs, null, steps, null, null, null, null, null, null)
    }

    override suspend fun writeHeartRateLive(enabled: Boolean) {
        io.writeHeartrateLiveMode(enabled)
    }

    override suspend fun writeDailyFitnessData(storage: BasicStorage) {
        io.writeHealthGoals(goals())
        io.writeFitnessConfig(config())
    }

    override suspend fun readSessionData(): Map<FitnessMetric, Int?> = io.readSessionData()

    private val io: WatchIO get() = link() ?: throw IOException("The watch is not connected")
}
