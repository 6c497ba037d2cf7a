/*
 * Exercises the steps, heart-rate, calories, daily-goal and workout-detail screens against data
 * logged on the inherited WatchHistory. Each test starts the app, records, connects, and then
 * opens a screen. Where a screen's figures come from a view model, the test builds its own model
 * on ProviderFactory.watch.fitness() and checks the model's numbers against the logged data. It
 * then checks that the screen shows the expected text. The history must be connected before any
 * screen or model reads it, because connect waits until the records are in the database.
 */
package com.ixlanor.secondo.screens.workout

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.compose.ui.semantics.SemanticsActions
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.workout.calories.WorkoutCaloriesDetailFragment
import com.ixlanor.secondo.screens.workout.dashboard.HealthDashboardFragment
import com.ixlanor.secondo.screens.workout.dailygoal.WorkoutDailyGoalHistoryFragment
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsFragment
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsViewModel
import com.ixlanor.secondo.screens.workout.heartrate.WorkoutHeartRateDetailFragment
import com.ixlanor.secondo.screens.workout.sleep.WorkoutSleepDetailFragment
import com.ixlanor.secondo.screens.workout.steps.WorkoutStepsFragment
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.workout.DailyGoalHistoryViewModel
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.StepsViewModel
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog

/** The health screens, opened in the running app on the history of the stand-in watch. */
@RunWith(RobolectricTestRunner::class)
class HealthScreensTest : HealthScreenHost() {
    @Test
    fun stepsPerDayWeekAndMonthOnTheStepsScreen() {
        val activity = start()
        // Maps days ago to steps. Twenty days ago lies in the current month only on some dates,
        // which is why the expected sums below filter by each tab's period instead of being fixed.
        val walks = mapOf(0 to 1_200, 1 to 3_000, 3 to 800, 20 to 500)
        walks.forEach { (daysAgo, steps) -> history.record(dayAt(daysAgo), "walk_steps" to steps) }
        history.connect()

        // 1200 is today's count, the entry for daysAgo 0.
        val steps = activity.show(WorkoutStepsFragment.newInstance())
        awaitText(steps, "1200")

        // The full history opens from the steps screen.
        ComposeHost.click(steps, activity.getString(R.string.general_history).uppercase())
        val root = activity.window.decorView
        // A separate StepsViewModel on the same fitness data, used to work out what the history
        // screen should show. It is not the screen's own model.
        val model = StepsViewModel(ProviderFactory.watch.fitness())
        // The history screen opens on this week, as the model's week tab shows it.
        awaitText(root, runBlocking { model.selectTab(HistoryPeriodTab.Week); model.historyState.value.dateTimeText })
        for (tab in listOf(HistoryPeriodTab.Week, HistoryPeriodTab.Month)) {
            val state = runBlocking { model.selectTab(tab); model.historyState.value }
            val bars = runBlocking {
                // Takes only the first emission of bars for the tab's period.
                model.observeStepsData(state.timePeriod, state.timePeriod, tab, state.dateFormatter, model.markerHistoryFormatter(tab)).first().entries
            }
            // Sums the walks whose logged moment falls inside the tab's period. For example, a
            // week holding today and yesterday but not three days ago gives 1 200 + 3 000 = 4 200.
            val expected = walks.filter { (daysAgo, _) -> dayAt(daysAgo) in state.timePeriod }.values.sum()
            assertEquals(expected, bars.sumOf { it.value })
            // Each bar's timestamp is moved 1 ms forward before it is tested against today.
            // Exactly one bar must then fall in today, and it must hold today's 1 200 steps.
            assertEquals(1_200, bars.single { Instant.fromEpochMilliseconds(it.timestamp + 1) in history.today }.value)
        }
    }

    @Test
    fun caloriesAndHeartRateOfTodayOnTheirScreens() {
        val activity = start()
        // The two heart-rate readings are 60 here and 100 below. The screen is expected to show
        // those two and 80, their mean.
        history.record(history.earlierToday, "walk_steps" to 100, "energy_expenditure" to 50, "heartrate" to listOf(60, 90))
        // Half way between earlierToday and now, so this record is later today and still in the
        // past.
        history.record(history.earlierToday + (history.now - history.earlierToday) / 2, "heartrate" to listOf(100, 90))
        history.connect()

        val heartRate = activity.show(WorkoutHeartRateDetailFragment.newInstance())
        listOf("100", "80", "60").forEach { awaitText(heartRate, it) }

        // The energy of the activity and, since its first record, of the body at rest: the total grows by the minute.
        val total = { runBlocking { ProviderFactory.watch.fitness().getCaloriesWithResolution(history.today, 48).first().sumOf { it.calories } } }
        // Strictly above 50, so the logged activity energy alone would not pass.
        assertTrue(total() > 50)
        val root = activity.show(WorkoutCaloriesDetailFragment.newInstance())
        // The total is recomputed on every check because it keeps growing while the test waits.
        // The check passes once the screen shows the value current at that moment.
        await { "${total()}" in AppHost.texts(root) }
    }

    @Test
    fun theDailyGoalCalendarMarksMetAndMissedDays() {
        val activity = start()
        // Yesterday is the day that meets every goal.
        val met = TimePeriod.day(history.now - 1.days)
        // The missed day is the day before yesterday if it lies in yesterday's month, otherwise
        // today, so both days fall in the same month view. For example, if yesterday is the 1st,
        // today, the 2nd, is used.
        val missed = TimePeriod.day(met.start - 1.days).takeIf { it.start in TimePeriod.month(met.start) } ?: history.today
        history.record(met.start + 12.hours, "walk_steps" to 12_000, "stand" to 12, "exercise" to 45)
        // A record for today goes at earlierToday, a moment already passed, rather than at noon,
        // which may still be ahead.
        history.record(if (missed == history.today) history.earlierToday else missed.start + 12.hours, "walk_steps" to 3_000, "stand" to 4, "exercise" to 10)
        history.connect()

        val model = DailyGoalHistoryViewModel(ProviderFactory.watch.fitness())
        val items = runBlocking {
            model.start()
            // If yesterday lies outside the period the model starts on, the model steps back one
            // period.
            if (met.start !in model.historyState.value.timePeriod) model.previous()
            // Waits for the first list in which some day has data, rather than taking the first
            // emission.
            model.observeItems().first { list -> list.any { it.hasData } }
        }
        val metDay = items.single { it.timePeriod.start == met.start }
        val missedDay = items.single { it.timePeriod.start == missed.start }
        assertTrue(metDay.stepsEntry.value >= metDay.stepsGoal && metDay.standEntry.value >= metDay.standGoal && metDay.exerciseEntry.value >= metDay.exerciseGoal)
        // The missed day falls short of both its steps and stand goals. Its exercise is not
        // checked.
        assertFalse(missedDay.stepsEntry.value >= missedDay.stepsGoal || missedDay.standEntry.value >= missedDay.standGoal)
        // Only the two logged days count as having data.
        assertEquals(2, items.count { it.hasData })

        val root = activity.show(WorkoutDailyGoalHistoryFragment.newInstance())
        awaitText(root, activity.getString(R.string.total_goals))
    }

    @Test
    fun aWorkoutsDetailsWithItsLapsAndRouteThenDeleted() {
        val activity = start()
        // The walk starts six hours before today's midnight, so it lies wholly in yesterday
        // evening.
        val start = history.today.start - 6.hours
        // One 20-minute leg with two samples of 900 steps and 600 m each. 600 + 600 makes 1.2 km,
        // which the screen later shows as "1.20 km".
        history.workout(
            start, 20.minutes, legs = 1,
            8.minutes to arrayOf("walk_steps" to 900, "distance" to 600, "heartrate" to listOf(110, 90)),
            16.minutes to arrayOf("walk_steps" to 900, "distance" to 600, "heartrate" to listOf(120, 90)),
        )
        history.connect()
        // The phone's GPS fixes of the walk, as its location tracking keeps them: 1.2 km north in 20 minutes.
        val hdid = ProviderFactory.watch.watch.historyDeviceId.id
        // Writes the fixes straight into watch_database. There are thirteen, at i*99+1 seconds, so
        // the last is at 1 189 s, just inside the 20-minute walk, and each is 0.0009° of latitude
        // further north.
        SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("watch_database").path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            (0..12).forEach { i ->
                db.execSQL(
                    "INSERT INTO DBLocationData (hdid, timestamp, lat, long, hAccuracy, altitude, lowInterestPoint) VALUES (?, ?, ?, ?, 5.0, ?, 0)",
                    arrayOf(hdid, (start + (i * 99 + 1).seconds).toEpochMilliseconds(), 59.3 + i * 0.0009, 18.0, 10.0 + i),
                )
            }
        }

        // The lambdas give the model the app's strings and date formatters from ServiceLocator.
        val model = WorkoutDetailsViewModel(start, ProviderFactory.watch.fitness(), { getAppString(it) }, { ServiceLocator.stringsBackend.createDateFormatter(it) })
        val state = runBlocking { model.loadUIState(); model.uiState.value }
        assertTrue(state.isValidRoute)
        // There is one polyline point per inserted fix.
        assertEquals(13, state.mapsUIState.polyline!!.points.size)
        // The 1.2 km walk yields two split entries.
        assertEquals(2, state.chartUIState.splitData.size)

        val root = activity.show(WorkoutDetailsFragment.newInstance(start.toEpochMilliseconds()))
        awaitText(root, "1.20 km")
        // The delete action is invoked through its semantics action rather than a touch event.
        ComposeHost.clickable(root, "Delete workout").config[SemanticsActions.OnClick].action!!.invoke()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // btn_primary is the dialog's confirming button.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_primary)!!.performClick()
        // Deleted, the workout is gone from the database.
        await { runBlocking { ProviderFactory.watch.fitness().getSessionsDetailed(start.toEpochMilliseconds()) } == null }
    }
}
