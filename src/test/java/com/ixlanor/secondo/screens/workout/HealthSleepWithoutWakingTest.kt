package com.ixlanor.secondo.screens.workout

import com.ixlanor.secondo.screens.workout.sleep.WorkoutSleepDetailFragment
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
        // Light from 4 h on lasts until the night's end, so it outweighs the 2 h of deep sleep.
        listOf("76%", "24%").forEach { awaitText(root, it) }
    }
}
