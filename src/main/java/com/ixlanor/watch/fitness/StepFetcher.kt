/*
 * Keeps the phone's step database and a watch's step counters in agreement. fetch reads today's
 * counter through FitnessSyncIO and passes the steps and the watch's day of month to save. save
 * compares them with the database sum for today: it adds extra watch steps through io, and it
 * overwrites a lower watch count with the database value. It then reads up to seven past days from
 * the watch and adds any surplus for days whose reported day matches. A persisted flag, set by
 * clearStepsOnNextConnect, makes the next save zero the watch instead of syncing.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.fitness.sync.FitnessSyncIO
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public class StepFetcher(
    public val db: FitnessQueries,
    private val clock: () -> Instant = ::now,
) {

    private val storage: BasicStorage = ServiceLocator.storageFactory.createStorage("clear_steps_hybrid_watch")
    private val keyClearSteps = "clear_steps_next_connect"
    /**
     * True while save runs; a second save call made meanwhile returns at once without doing
     * anything.
     */
    private var saving = false

    /**
     * For example, day 15 with offset 2 expects the watch to report day 13, and day 1 with offset 1
     * the last day of the month before.
     */
    private fun checkDayMatch(dayOffset: Int, steps: Int): Boolean {
        val day = getLocalDateTime(clock().minus(dayOffset, DateTimeUnit.DAY, TimeZone.currentSystemDefault())).dayOfMonth

        // save passes the watch-reported day of month in as steps.
        return steps == day
    }

    private fun getClearStepsOnNextConnect(): Boolean {
        // A key that was never written reads as false.
        return storage.getBoolean(keyClearSteps) ?: false
    }

    private fun setClearStepsOnNextConnect(value: Boolean) {
        storage.put(keyClearSteps, value)
    }

    public suspend fun clearStepsFromWatch(io: FitnessSyncIO) {
        val dayOfMonth = getLocalDateTime(timestamp = clock()).dayOfMonth

        debug { "Trying to clear steps from the watch for day of month = $dayOfMonth" }
        // The flag is reset only after this write returns, so if the write throws, the flag stays
        // set and the clear is tried again on the next save.
        io.writeStepsDay(0, dayOfMonth)
        debug { "Steps successfully cleared from the watch" }
        setClearStepsOnNextConnect(false)
    }

    public fun clearStepsOnNextConnect() {
        setClearStepsOnNextConnect(true)
    }

    public suspend fun fetch(io: FitnessSyncIO, callback: () -> Unit = {}) {
        try {
            // Only replies of size 2 or 4 are used; a null reply or any other size is ignored.
            io.readStepsDay(dayOffset = 0)?.let { data ->
                when (data.size) {
                    2 -> { // steps, day of month
                        val steps = data[0]
                        val currentDay = data[1]
                        save(io, steps, currentDay, callback)
                    }
                    4 -> { // steps first, day of month last
                        val steps = data[0]
                        val currentDay = data[3]
                        save(io, steps, currentDay, callback)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from the read or from save are logged here and not rethrown to the
            // caller.
            verbose("Failed to fetch steps")
        }
    }

    public suspend fun save(io: FitnessSyncIO, steps: Int, currentWatchDay: Int, callback: () -> Unit = {}) {
        if (saving) return
        try {
            saving = true
            // When the flag is set, this reading is not synced at all; the watch is zeroed and
            // save ends.
            if (getClearStepsOnNextConnect()) {
                clearStepsFromWatch(io)
                return
            }

            val latestDb = db.getLastActivityData().executeAsOneOrNull()
            // With an empty database this is the epoch, so the day gap below is large and is then
            // capped at 7.
            val lastTimestampMs = latestDb?.timestamp ?: 0L
            val phoneNow = clock()
            val phoneNowDateTime = getLocalDateTime(phoneNow)
            val phoneToday = TimePeriod.day(phoneNow).shiftForPostCalculatedData()
            // Only the day of month is compared, not the month or year.
            val currentWatchDayCheck = currentWatchDay == phoneNowDateTime.dayOfMonth

            if (!currentWatchDayCheck) {
                debug("Ignored - Day mismatch: Watch: $currentWatchDay, Phone: ${phoneNowDateTime.dayOfMonth}")
                return
            }

            debug("Accepted - Day match: Watch: $currentWatchDay, Phone: ${phoneNowDateTime.dayOfMonth}, Steps: $steps")

            val curSteps = db.getSumSteps(phoneToday.startTs, phoneToday.endTs).executeAsOne().toInt()
            // For example, watch 5000 and database 4200 adds 800 at phoneNow; watch 3000 and
            // database 4200 writes 4200 back to the watch.
            val diff = steps - curSteps

            when {
                diff > 0 -> {
                    debug("Updating steps: $curSteps -> $steps (new steps: $diff)")
                    io.addSteps(phoneNow.toEpochMilliseconds(), diff)
                    callback()
                }
                diff < 0 -> {
                    debug("Device steps not in sync. $currentWatchDay: From $steps to $curSteps")
                    io.writeStepsDay(curSteps, phoneNowDateTime.dayOfMonth)
                }
                else -> {
                    debug("Steps are in sync: $steps")
                }
            }

            // Check if missing days of data
            val latest = getLocalDateTime(timestamp = Instant.fromEpochMilliseconds(lastTimestampMs))
            // Every year counts as 365 days. For example, Dec 30 of a non-leap year (day 364) to
            // Jan 2 gives (2 - 364) + 365 = 3. A result of zero or less makes the loop below run
            // zero times.
            val daysSinceLatest = (phoneNowDateTime.dayOfYear - latest.dayOfYear) + ((phoneNowDateTime.year - latest.year) * 365)
            val daysLimit = min(daysSinceLatest, 7)

            for (i in 1..daysLimit) {
                // A null reply ends the whole save, so later offsets are skipped.
                val info = io.readStepsDay(dayOffset = i) ?: return
                val stepsPast = info[0]
                val watchDayPast = if (info.size == 2) info[1] else info[3]
                val historicDay = TimePeriod.day(instant = phoneNow.minus(i.toDuration(DurationUnit.DAYS)))
                val historicDayShifted = historicDay.shiftForPostCalculatedData()

                val dbStepsPast = db.getSumSteps(historicDayShifted.startTs, historicDayShifted.endTs).executeAsOne().toInt()
                val pastDiff = stepsPast - dbStepsPast
                // The past day's reading is used only if its reported day matches the phone's day
                // at that offset.
                val pastCheck = checkDayMatch(i, watchDayPast)

                if (pastCheck && pastDiff > 0) {
                    debug("Updating steps for day $i: $dbStepsPast -> $stepsPast (diff: $pastDiff)")
                    // The steps are stamped with the end of the unshifted day, while the database
                    // sum above uses the shifted period.
                    io.addSteps(historicDay.endTs, pastDiff)
                    callback()
                } else {
                    // Also reached when the day matches but the watch reports no more steps than
                    // the database.
                    debug("Discarding, day offset not correct")
                }
            }
        } catch (e: CancellationException) {
            // A cancelled save ends quietly
        } finally {
            // Runs on every exit, including the early returns, so save can run again later.
            saving = false
        }
    }
}
