package com.ixlanor.watch.fitness

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.fitness.WatchFitnessProvider.CalorieEntry
import com.ixlanor.watch.fitness.sleep.SleepSession
import com.ixlanor.watch.utils.WatchLibResult
import kotlinx.datetime.Instant

/**
 * The app's fitness data for the current watch.
 */
public interface FitnessProvider {
    public val profile: Profile

    /** The profile as stored now, read off the caller's thread. */
    public suspend fun getProfile(): Profile

    /** The daily goals in force at [timestamp], again whenever they change. */
    public fun getGoal(timestamp: Long): CommonFlow<HealthGoals>

    public fun getGoalOnce(timestamp: Long): HealthGoals

    /** Sets the goals given; the others stay as they are. */
    public suspend fun setGoal(walkGoal: Int? = null, exerciseGoal: Int? = null, standHours: Int? = null)

    /** One entry per period, stamped at its start, with the steps of that period. */
    public fun getStepsForPeriods(periods: List<TimePeriod>): CommonFlow<List<StepEntry>>

    public suspend fun getStepsForPeriodsAsList(periods: List<TimePeriod>): List<StepEntry>

    /**
     * The mean steps of a day with steps, per group of days that [format] (strftime, such as %Y-%m)
     * gives the same text, over all [periods].
     */
    public suspend fun getAverageStepsForPeriodsAsList(periods: List<TimePeriod>, format: String): List<StepEntry>

    /** One entry per calendar month of [timePeriod]: the mean steps of its days with steps. */
    public fun getAvgStepsPerMonth(timePeriod: TimePeriod): CommonFlow<List<StepEntry>>

    public suspend fun hasStepsDataBefore(instant: Instant): Boolean

    public fun getSumSteps(timePeriod: TimePeriod): CommonFlow<StepEntry>

    /** The activity records of every watch in [timePeriod], oldest first. */
    public suspend fun getStepsDataAsList(timePeriod: TimePeriod): List<ActivityEntry>

    /** [timePeriod] in [resolution] equal slots: each slot's energy on top of the body's own use at rest. */
    public fun getCaloriesWithResolution(timePeriod: TimePeriod, resolution: Int): CommonFlow<List<CalorieEntry>>

    public fun getHeartrateDataForCurrentDevice(timePeriod: TimePeriod): CommonFlow<List<HeartrateEntry>>

    /** The current watch's heart rate in [resolution] equal slots of [timePeriod]. */
    public fun getHeartrateWithResolution(timePeriod: TimePeriod, resolution: Int): CommonFlow<List<HeartrateSummary>>

    /** The resting heart rates the current watch computed in [timePeriod], oldest first. */
    public fun getRestingHeartrate(timePeriod: TimePeriod): CommonFlow<List<RestingHeartrateEntry>>

    /** The current watch's nights whose window began in [timePeriod], each with its time in light and deep sleep. */
    public fun getSleepHistory(timePeriod: TimePeriod): CommonFlow<List<SleepHistoryEntry>>

    /** The current watch's last night: from the last [bedtime] that began a window of sleep. */
    public fun getLastNightSleepData(bedtime: Bedtime): CommonFlow<SleepSession>

    public suspend fun deleteSession(session: Session): WatchLibResult<Unit, Exception>

    public suspend fun hasValidSessions(): Boolean

    /** The session that started at [startTs] with its intervals and records; null when there is none. */
    public suspend fun getSessionsDetailed(startTs: Long): Session?

    /** Listeners hear of each workout when it has been processed after a sync. */
    public fun registerSessionListener(listener: SessionListener)

    public fun unregisterSessionListener(listener: SessionListener)

    /** The wearer's profile; gender and units go to the watch as these ids. */
    public interface Profile {
        public val bedtime: Bedtime

        /** The bedtime, read off the caller's thread. */
        public suspend fun getBedtime(): Bedtime

        /** Keeps [bedtime] from now on. */
        public suspend fun setBedtime(bedtime: Bedtime)
        public val measurement: Measurement
        public val temperatureUnit: Temperature

        /** Epoch milliseconds; null when not set. */
        public val dateOfBirth: Long?

        public fun setTemperatureUnit(unit: Temperature)

        public enum class Gender(public val id: Int) {
            Male(0),
            Female(1),
        }

        public enum class Measurement(public val id: Int) {
            Metric(0),
        }

        public enum class Temperature(public val id: Int) {
            Celsius(0),
            Fahrenheit(1),
        }
    }
}
