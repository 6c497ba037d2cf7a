/*
 * Checks the path from the main screen to the health dashboard and on to the steps screen, using
 * the started app and the WatchHistory inherited from HealthScreenHost. A single walk earlier
 * today is logged, and the watch is connected before any screen opens, so the dashboard reads the
 * count from the database. The dashboard's view is looked up again through the fragment manager
 * each time it is needed.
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

/** The health dashboard, opened from the main screen on the history of the stand-in watch (a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class HealthDashboardTest : HealthScreenHost() {
    @Test
    fun theDashboardOpensFromTheMainScreenAndItsStepsCardOpensTheStepsScreen() {
        val activity = start()
        // The resulting text "1500" serves both as proof that the data arrived and as the click
        // target on the dashboard.
        history.record(history.earlierToday, "walk_steps" to 1_500)
        history.connect()

        // The health tab is found by the upper-cased health string, which is the form the click is
        // matched on.
        ComposeHost.click(activity.findViewById<View>(R.id.main_content)!!, activity.getString(R.string.health).uppercase())
        // This is a lambda rather than a value because the fragment and its view exist only after
        // the click has been processed. singleOrNull yields null while there is no such fragment,
        // or more than one.
        val dashboard = { activity.supportFragmentManager.fragments.filterIsInstance<HealthDashboardFragment>().singleOrNull()?.view }
        await { dashboard() != null }
        awaitText(dashboard()!!, "1500")
        // Clicking the steps count is what opens the steps screen.
        ComposeHost.click(dashboard()!!, "1500")
        // The test ends once a WorkoutStepsFragment has a view, which is the only checked effect
        // of the click.
        await { activity.supportFragmentManager.fragments.any { it is WorkoutStepsFragment && it.view != null } }
    }

}
