/*
 * Checks that the sleep screen shows the totals of a night logged with WatchHistory.lastNight. The
 * night is connected before the screen opens, and connect also stores the bedtime that lastNight
 * derived from its start. The screen is awaited for each expected text in turn.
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

/** Last night's sleep on its screen, from the history of the stand-in watch (a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class HealthSleepTest : HealthScreenHost() {
    @Test
    fun lastNightsSleepWithItsStages() {
        val activity = start()
        // States are logged at 30 min, 2 h, 4 h and 6 h after a bed time nine hours back, rounded
        // down to the minute.
        history.lastNight()
        // Saves the bedtime to the profile, then waits until the records are in the database.
        history.connect()

        // Asleep from 30 min to 6 h makes 5h 30m. Light sleep is 1 h 30 min plus 2 h, 210 of 330
        // minutes or 64%, and deep sleep is 120 of 330 minutes or 36%.
        val root = activity.show(WorkoutSleepDetailFragment.newInstance())
        // Light 30 min to 2 h and 4 h to 6 h, deep 2 h to 4 h.
        listOf("5h 30m", "64%", "36%").forEach { awaitText(root, it) }
    }
}
