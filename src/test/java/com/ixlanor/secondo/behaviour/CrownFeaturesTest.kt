package com.ixlanor.secondo.behaviour

import android.content.Intent
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.stopwatch.Stopwatch
import com.ixlanor.secondo.behaviour.timer.Timer
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.stoptime.StopTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

/** The features of the crown, which the watch runs itself: the app offers them for the crown and tells how they work. */
@RunWith(RobolectricTestRunner::class)
class CrownFeaturesTest {

    @Test
    fun stopwatch_isOfferedForTheCrownAndItsScreenTellsHowToUseIt() {
        val host = FeatureHost()
        val factory = ProviderFactory.getBehaviourFactory()
        val watch = ProviderFactory.watch.watch
        // getPlugins answers per slot and watch, so the same type must be offered for one slot and
        // left out of another.
        assertTrue(factory.getPlugins(Slot.MainComplicationDouble, watch).any { it.type == Stopwatch.TYPE })
        assertFalse(factory.getPlugins(Slot.TopPusher, watch).any { it.type == Stopwatch.TYPE })

        host.assign(Slot.MainComplicationDouble, Stopwatch.TYPE)
        val texts = AppHost.texts(host.open(Slot.MainComplicationDouble, Stopwatch.TYPE))
        assertTrue(host.activity.getString(R.string.switch_to_stopwatch) in texts)
        assertTrue(host.activity.getString(R.string.stopwatch_press_bottom_action_lap) in texts)
    }

    @Test
    fun timer_onAWatchThatAdjustsItsTimerShowsThePusherRows() {
        val host = FeatureHost(StandInWatch(capabilities = mapOf("increase_decrease_timer" to 1)))
        host.assign(Slot.MainComplication, Timer.TYPE)

        val texts = AppHost.texts(host.open(Slot.MainComplication, Timer.TYPE))
        assertTrue(host.activity.getString(R.string.switch_to_timer) in texts)
        assertTrue(host.activity.getString(R.string.timer_increase_small) in texts)
    }

    @Test
    fun stopTime_feedbackOpensAMailAboutTheFeature() {
        val host = FeatureHost()
        host.assign(Slot.MainComplication, StopTime.TYPE)

        val screen = host.open(Slot.MainComplication, StopTime.TYPE)
        ComposeHost.click(screen, host.activity.getString(R.string.labs_feedback_button))
        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity takes the one the feedback click started.
        val mail = Shadows.shadowOf(host.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The subject is matched by containment, so other words may surround the feature's name.
        assertTrue(host.activity.getString(R.string.behaviour_name_stoptime) in mail.getStringExtra(Intent.EXTRA_SUBJECT)!!)
    }
}
