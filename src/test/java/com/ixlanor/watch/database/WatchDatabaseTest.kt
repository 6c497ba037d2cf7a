/*
 * The tests check the step and stand aggregation queries in the watch database's fitness queries.
 * Rows are inserted with raw SQL through the driver and read back through a WatchDatabase that
 * database() builds with a column adapter per table. Timestamps are epoch milliseconds.
 * localMidnight asks SQLite itself for a day's start, so the day and month bounds used here match
 * the zone SQLite's 'localtime' uses.
 */
package com.ixlanor.watch.database

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.adapter.primitive.FloatColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import com.ixlanor.watch.WatchDatabase
import com.ixlanor.watch.fitness.DBActivityData
import com.ixlanor.watch.fitness.DBDebug
import com.ixlanor.watch.fitness.DBDeletedSessions
import com.ixlanor.watch.fitness.DBDiagnostics
import com.ixlanor.watch.fitness.DBElevation
import com.ixlanor.watch.fitness.DBExercise
import com.ixlanor.watch.fitness.DBFitnessIndex
import com.ixlanor.watch.fitness.DBFitnessIndexProcessed
import com.ixlanor.watch.fitness.DBGoal
import com.ixlanor.watch.fitness.DBHeartrateData
import com.ixlanor.watch.fitness.DBInterval
import com.ixlanor.watch.fitness.DBLocationData
import com.ixlanor.watch.fitness.DBPower
import com.ixlanor.watch.fitness.DBProfile
import com.ixlanor.watch.fitness.DBRestingHeartrateData
import com.ixlanor.watch.fitness.DBSession
import com.ixlanor.watch.fitness.DBSessionData
import com.ixlanor.watch.fitness.DBSleepData
import com.ixlanor.watch.fitness.DBSleepHistoryData
import com.ixlanor.watch.fitness.DBSpeedCalibration
import com.ixlanor.watch.fitness.DBStand
import com.ixlanor.watch.fitness.DBStress
import com.ixlanor.watch.fitness.DBWrist
import com.ixlanor.watch.fitness.StravaPendingUploads
import com.ixlanor.watch.model.AndroidDriverFactory
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.model.HistoryDeviceIdColumnAdapter
import com.ixlanor.watch.model.TestDriverFactory
import com.ixlanor.watch.storage.cache.DBGeoLookupCache
import com.ixlanor.watch.storage.models.BehaviourSlot
import com.ixlanor.watch.storage.models.DBWatch
import com.ixlanor.watch.sync.DBApp
import com.ixlanor.watch.sync.DBAppPositions
import com.ixlanor.watch.sync.DBConfig
import com.ixlanor.watch.sync.DBFile
import com.ixlanor.watch.sync.DBPreferences
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WatchDatabaseTest {

    private val hdid = HistoryDeviceId("A-watch")
    private val minute = 60_000L
    /**
     * One day is 24 × 60 minutes, 86,400,000 ms.
     */
    private val day = 24 * 60 * minute

    @Test
    fun stepsPerDaySplitAtLocalMidnightWhichClosesTheDayBefore() {
        val driver = TestDriverFactory().createDriver()
        val midnight = localMidnight(driver, "2024-05-02")
        // Rows: a minute before midnight with 100 walk and 20 run steps, one exactly at midnight
        // with 5 walk and a null run, and one a minute after with 7 walk.
        for ((ts, walk, run) in listOf(Triple(midnight - minute, 100L, 20L), Triple(midnight, 5L, null), Triple(midnight + minute, 7L, null))) {
            driver.execute(null, "INSERT INTO DBActivityData (hdid, timestamp, walkSteps, runSteps) VALUES (?, ?, ?, ?)", 4) {
                // The null run of the midnight row is bound as SQL NULL.
                bindString(0, hdid.id); bindLong(1, ts); bindLong(2, walk); bindLong(3, run)
            }
        }
        val fitness = database(driver).fitnessQueries

        val days = fitness.getStepsPerDay(midnight - day, midnight + day).executeAsList()
        // Worked through: the first day gets 100 + 20 + 5 = 125, so the row stamped exactly at
        // midnight counts for the day before, and the next day gets only 7; each day is reported
        // with the timestamp shown here.
        assertEquals(listOf(midnight - minute to 125L, midnight + minute to 7L), days.map { it.timestamp to it.steps })
        // 120 is only the 100 + 20 row, so this sum leaves out the row stamped exactly at
        // midnight.
        assertEquals(120L, fitness.getSumSteps(midnight - day, midnight).executeAsOne())
        // The latest row is the one a minute after midnight.
        assertEquals(midnight + minute, fitness.getLatestTimestamp(hdid).executeAsOne())
    }

    @Test
    fun standPerMonthAveragesTheDaysThatHaveData() {
        val driver = AndroidDriverFactory(RuntimeEnvironment.getApplication()).createDriver()
        val may1 = localMidnight(driver, "2024-05-01")
        val june1 = localMidnight(driver, "2024-06-01")
        // May 1st: 3 + 5, May 3rd: 4, June 1st: 9 (each stamped at noon)
        for ((ts, stands) in listOf(may1 + day / 2 to 3L, may1 + day / 2 + minute to 5L, may1 + 2 * day + day / 2 to 4L, june1 + day / 2 to 9L)) {
            driver.execute(null, "INSERT INTO DBStand (hdid, timestamp, value) VALUES (?, ?, ?)", 3) {
                bindString(0, hdid.id); bindLong(1, ts); bindLong(2, stands)
            }
        }

        // The range runs from May 1st's midnight to the end of June 1st.
        val months = database(driver).fitnessQueries.getAvgStandPerMonth(may1, june1 + day).executeAsList()
        // May's days with data are May 1st with 3 + 5 = 8 and May 3rd with 4, so (8 + 4) / 2 = 6.0
        // rather than a 31-day average; June has only 9.
        assertEquals(listOf(6.0, 9.0), months.map { it.avg_stands })
    }

    /** Epoch ms of [date]'s midnight in the zone SQLite itself uses for 'localtime'. */
    private fun localMidnight(driver: SqlDriver, date: String): Long =
        driver.executeQuery(null, "SELECT strftime('%s', ?, 'utc') * 1000", { cursor -> cursor.next(); QueryResult.Value(cursor.getLong(0)!!) }, 1) {
            // The 'utc' modifier reads this time as local time and converts it to UTC, so
            // strftime('%s') yields the epoch seconds of local midnight, multiplied by 1000 for
            // milliseconds.
            bindString(0, "$date 00:00:00")
        }.value

    /**
     * Builds the database over the given driver with one adapter per table, passed positionally;
     * most tables take the HistoryDeviceId adapter first.
     */
    private fun database(driver: SqlDriver): WatchDatabase {
        // Wraps each stored string in a HistoryDeviceId.
        val hdid = HistoryDeviceIdColumnAdapter { HistoryDeviceId(it) }
        val int = IntColumnAdapter
        // Stores an Instant as epoch milliseconds, used for both Instant columns of the geo lookup
        // cache.
        val instant = object : ColumnAdapter<Instant, Long> {
            override fun decode(databaseValue: Long) = Instant.fromEpochMilliseconds(databaseValue)
            override fun encode(value: Instant) = value.toEpochMilliseconds()
        }
        return WatchDatabase(
            driver,
            BehaviourSlot.Adapter(EnumColumnAdapter()),
            DBActivityData.Adapter(hdid, int, int, int, int, int, FloatColumnAdapter, int, int),
            DBApp.Adapter(int),
            DBAppPositions.Adapter(int),
            DBConfig.Adapter(int),
            DBDebug.Adapter(hdid, int),
            DBDeletedSessions.Adapter(hdid),
            DBDiagnostics.Adapter(hdid),
            DBElevation.Adapter(hdid, int),
            DBExercise.Adapter(hdid, int),
            DBFile.Adapter(int),
            DBFitnessIndex.Adapter(hdid, FloatColumnAdapter),
            DBFitnessIndexProcessed.Adapter(hdid, FloatColumnAdapter),
            DBGeoLookupCache.Adapter(instant, instant),
            DBGoal.Adapter(hdid, int, int, int),
            DBHeartrateData.Adapter(hdid, int, int, int, int),
            DBInterval.Adapter(hdid),
            DBLocationData.Adapter(hdid, FloatColumnAdapter, FloatColumnAdapter, FloatColumnAdapter),
            DBPower.Adapter(hdid, int),
            DBPreferences.Adapter(int),
            DBProfile.Adapter(int, int, int, int, int, int, int),
            DBRestingHeartrateData.Adapter(hdid, int),
            DBSession.Adapter(hdid, int, int, int, int, FloatColumnAdapter, int),
            DBSessionData.Adapter(hdid, int, int),
            DBSleepData.Adapter(hdid, int),
            DBSleepHistoryData.Adapter(hdid, int),
            DBSpeedCalibration.Adapter(hdid, int),
            DBStand.Adapter(hdid, int),
            DBStress.Adapter(hdid, int),
            DBWatch.Adapter(hdid),
            DBWrist.Adapter(hdid, int),
            StravaPendingUploads.Adapter(hdid),
        )
    }
}
