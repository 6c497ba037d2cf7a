/*
 * Runs three separate checks. StepFetcher copies the StandInWatch's steps into the database over
 * three days that cross from February into March 2024, and clears the watch's count only once when
 * asked. TimePeriod builds day, week, previous-month and last-week windows around Stockholm's
 * spring clock change. Polylines are encoded and decoded back. The step test drives a fake phone
 * clock that it moves forward between fetches.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.MsgPackWatch
import com.ixlanor.watch.device.WatchTime
import com.ixlanor.watch.fitness.sync.WatchFitnessSync
import com.ixlanor.watch.model.AndroidDriverFactory
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.model.createWatchDatabase
import com.ixlanor.watch.storage.SharedPreferencesStorageFactory
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FitnessRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.of("Europe/Stockholm")

    /**
     * Uses the system default zone rather than zone, so the step test follows the machine's zone
     * while the calendar test passes Stockholm in explicitly.
     */
    private fun time(year: Int, month: Int, day: Int, hour: Int = 0) =
        LocalDateTime(year, month, day, hour, 0).toInstant(TimeZone.currentSystemDefault())

    @Test
    fun stepFetcherBackfillsAcrossTheMonthBoundaryAndClearsTheWatchOnceWhenAsked() = runBlocking {
        ServiceLocator.storageFactory = SharedPreferencesStorageFactory(app)
        val db = createWatchDatabase(AndroidDriverFactory(app)).fitnessQueries
        val standIn = StandInWatch()
        val io = MsgPackWatch(standIn).apply {
            connect(CommandCenter())
            initCommandMap()
            // Saturday 2 March 2024, noon; the two days before are 1 March and 29 February.
            writeWatchTime(WatchTime(2024, 3, 2, 12, 0, 0, 6), withTimezone = false)
        }
        standIn.walk(120)
        standIn.walk(700, daysAgo = 1)
        standIn.walk(900, daysAgo = 2)
        var phoneNow = time(2024, 3, 2, 12)
        // phoneNow is captured by the lambda, so moving it forward later shifts the fetcher's
        // clock without building a new fetcher.
        val fetcher = StepFetcher(db) { phoneNow }
        val sync = WatchFitnessSync({ io }, db, HistoryDeviceId("A-watch"), { HealthGoals.default() }, { FitnessConfig(gender = 0) })
        // Days above 2 are taken as February: stepsOn(29) reads 29 February at noon, while
        // stepsOn(1) and stepsOn(2) read March; the day window is shifted before the database's
        // steps are summed.
        fun stepsOn(day: Int) = TimePeriod.day(time(2024, if (day > 2) 2 else 3, day, 12)).shiftForPostCalculatedData()
            .let { db.getSumSteps(it.startTs, it.endTs).executeAsOne().toInt() }

        fetcher.fetch(sync)
        // The walks of 900, 700 and 120 steps, logged two days ago, one day ago and today, land on
        // 29 February, 1 March and 2 March.
        assertEquals(listOf(900, 700, 120), listOf(stepsOn(29), stepsOn(1), stepsOn(2)))

        fetcher.clearStepsOnNextConnect()
        phoneNow += 1.hours
        fetcher.fetch(sync)
        // After the flagged fetch, the watch's day-0 count reads 0 while the database still keeps
        // the 120 already synced.
        assertEquals(listOf(0, 2), io.readStepsDay(0))
        assertEquals(120, stepsOn(2))

        // The flag is spent: the next sync finds the phone ahead and gives the watch its total back.
        phoneNow += 1.hours
        fetcher.fetch(sync)
        assertEquals(listOf(120, 2), io.readStepsDay(0))
    }

    @Test
    fun timePeriodWindowsFollowTheCalendar() {
        val lastSundayOfMarch = LocalDateTime(2024, 3, 31, 12, 0).toInstant(zone)
        // 31 March 2024 is the last Sunday of March, when Stockholm moves its clocks forward an
        // hour, so that calendar day lasts 23 hours.
        assertEquals(23.hours, TimePeriod.day(lastSundayOfMarch, zone).duration)
        assertEquals(TimePeriod(LocalDateTime(2024, 3, 25, 0, 0), LocalDateTime(2024, 4, 1, 0, 0), zone), TimePeriod.week(lastSundayOfMarch, zone))
        assertEquals(TimePeriod(LocalDateTime(2024, 2, 1, 0, 0), LocalDateTime(2024, 3, 1, 0, 0), zone), TimePeriod.previousMonth(lastSundayOfMarch, zone))
        val wednesday = LocalDateTime(2024, 3, 27, 9, 0).toInstant(zone)
        // From Wednesday 27 March, lastWeek ends at the start of Thursday 28 March: it covers the
        // seven days up to and including today, not the previous Monday-to-Monday week.
        assertEquals(TimePeriod(LocalDateTime(2024, 3, 21, 0, 0), LocalDateTime(2024, 3, 28, 0, 0), zone), TimePeriod.lastWeek(wednesday, zone))
    }

    @Test
    fun polylineEncodesAndDecodesCoordinatesToTheFifthDecimal() {
        val none = HistoryDeviceId("")
        // The third argument is the longitude and the fourth the latitude, as the decoded pairs
        // below show (40.58922 comes back as lat).
        val route = listOf(LocationEntry(none, 0, 9.50316, 40.58922, 0f, 0.0), LocationEntry(none, 0, 9.5, 40.6, 0f, 0.0))

        val encoded = PolyLineCompress.encode(route)
        assertEquals("sqvvFwa_y@kbAvR", encoded)
        assertEquals(listOf(40.58922 to 9.50316, 40.6 to 9.5), PolyLineCompress.decode(encoded).map { it.lat to it.long })
    }
}
