package com.ixlanor.secondo.screens.workout

import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.screens.workout.sleep.WorkoutSleepDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A night that ends asleep, beside [HealthSleepTest] in a JVM of its own: the app reads the stand-in watch's history
 * only after the last record it has, and another night logged in the same process comes before it.
 */
@RunWith(RobolectricTestRunner::class)
class HealthSleepWithoutWakingTest : HealthScreenHost() {
    @Test
    fun aNightThatEndsAsleepCountsItsLastStage() {
        val activity = start()
        history.lastNight(wake = false)
        history.connect()

        val root = activity.show(WorkoutSleepDetailFragment.newInstance())
        // Light from 4 h on lasts until the night's end, so it outweighs the 2 h of deep sleep: 76% or 77% to the rest,
        // as the seconds of the night's length round.
        fun shares() = AppHost.texts(root).filter { it.endsWith("%") }.map { it.removeSuffix("%").toInt() }
        await { shares().firstOrNull() in 76..77 }
        assertEquals(100, shares().sum())
    }
}
