package com.ixlanor.watch.fitness.sync

import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.fitness.FitnessMetric

/**
 * What the fitness sync asks of a connected watch, with the phone's store behind it.
 */
public interface FitnessSyncIO {
    /**
     * The watch's step count of the day [dayOffset] days back: steps first and the day of month
     * last (two or four values); null when the watch does not answer with such a day.
     */
    public suspend fun readStepsDay(dayOffset: Int): IntArray?

    /** Sets the watch's step count of the day with this day of month. */
    public suspend fun writeStepsDay(steps: Int, day: Int)

    /** Stores [steps] that the watch counted as a record of this watch at [timestampMs]. */
    public suspend fun addSteps(timestampMs: Long, steps: Int)

    /** Has the watch send its heart rate as it measures it, or stop. */
    public suspend fun writeHeartRateLive(enabled: Boolean)

    /** Gives the watch the goals and the profile in force now. */
    public suspend fun writeDailyFitnessData(storage: BasicStorage)

    /** The workout the watch is recording: its session id, state and GPS use. */
    public suspend fun readSessionData(): Map<FitnessMetric, Int?>
}
