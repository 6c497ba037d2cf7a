/*
 * Walks the habit tracker through onboarding and counting. The goal picker is set to 3 and
 * confirmed twice, and the onboarding button stores goal 3 with a daily reset. Three presses then
 * reach 3/3 on the screen. A lastReset two days old in the habitTracker preferences makes the next
 * press start over at 1.
 */
package com.ixlanor.secondo.behaviour

import android.content.Context
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.habittracker.HabitTracker
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider
import com.ixlanor.secondo.provider.habittracker.ResetInterval
import com.ixlanor.watch.Slot
import com.ixlanor.watch.device.ButtonAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HabitTrackerTest {

    @Test
    fun pressesCountToTheGoalAndANewDayStartsFromZero() {
        val host = FeatureHost()
        host.assign(Slot.TopPusher, HabitTracker.TYPE)
        val screen = host.open(Slot.TopPusher, HabitTracker.TYPE)

        // The goal picker: 1, then 2, then 3.
        ComposeHost.click(screen, screen.context.getString(R.string.behaviour_habit_tracker_onboarding_goal))
        ComposeHost.advance(500)
        // Each click picks the value next to the current one, and the pause lets the picker settle
        // before the following click.
        ComposeHost.click(screen, "2")
        ComposeHost.advance(300)
        ComposeHost.click(screen, "3")
        ComposeHost.click(screen, screen.context.getString(android.R.string.ok))
        ComposeHost.advance(500)
        // Confirmed again, the picker keeps its goal.
        ComposeHost.click(screen, screen.context.getString(R.string.behaviour_habit_tracker_onboarding_goal))
        ComposeHost.advance(500)
        ComposeHost.click(screen, screen.context.getString(android.R.string.ok))
        ComposeHost.advance(500)
        // The onboarding button's label is matched in upper case.
        ComposeHost.click(screen, screen.context.getString(R.string.behaviour_habit_tracker_onboarding_button).uppercase())
        assertEquals(3, HabitTrackerProvider.goalCount)
        // No interval was picked during onboarding, yet Day is expected.
        assertEquals(ResetInterval.Day, HabitTrackerProvider.resetInterval)

        repeat(3) { host.standIn.press(0, ButtonAction.Press.id) }
        host.awaitUntil { HabitTrackerProvider.count == 3 }
        // The screen is polled apart from the provider, since the count can change before the
        // screen shows it.
        host.awaitUntil { "3/3" in AppHost.texts(screen) }

        // The habit was last reset two days ago: the next press counts from zero.
        KronabyApplication.context.getSharedPreferences("habitTracker", Context.MODE_PRIVATE).edit()
            .putLong("lastReset", System.currentTimeMillis() - 2 * 24 * 3600_000L).commit()
        // commit() writes synchronously, so the old lastReset is stored before this press is
        // handled.
        host.standIn.press(0, ButtonAction.Press.id)
        host.awaitUntil { HabitTrackerProvider.count == 1 }
        host.awaitUntil { "1/3" in AppHost.texts(screen) }
        // The day-goal label shows the screen presents the goal as a daily one.
        assertTrue(screen.context.getString(R.string.behaviour_habit_tracker_day_goal) in AppHost.texts(screen))
    }
}
