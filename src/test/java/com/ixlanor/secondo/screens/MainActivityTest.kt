package com.ixlanor.secondo.screens

import android.view.View
import com.ixlanor.firebase.Analytics
import com.ixlanor.firebase.FirebaseAnalyticsBackend
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.survey.SurveyFragment
import com.ixlanor.stubs.firebase.StandInAnalytics
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch.WatchState
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main activity's navigation and status cards, in the running app. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun awaitUntil(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        return condition()
    }

    private fun awaitText(root: View, text: String) {
        if (!awaitUntil { text in AppHost.texts(root) }) {
            fail("'$text' not on screen: ${AppHost.texts(root)}, watch ${ProviderFactory.watch.watch.state.value}, status ${ProviderFactory.statusProvider.currentStatus}")
        }
    }

    @Test
    fun aScreenShownIsRecordedByAnalytics() {
        val activity = AppHost.startLauncher().get() as MainActivity
        val firebase = StandInAnalytics()
        ServiceLocator.analytics = Analytics(FirebaseAnalyticsBackend(firebase))

        activity.gotoNextFragment(SurveyFragment.newInstance(0, 0, 100, 100))
        AppHost.idle()

        val screenViews = firebase.events.filter { it.name == "screen_view" }
        assertEquals(listOf(mapOf("screen_name" to "user-message", "screen_class" to "SurveyFragment")), screenViews.map { it.params })
    }

    @Test
    fun theDisconnectedCardShowsWhenTheWatchDropsAndGoesWhenItReturns() {
        // What's new already seen, so no dialog mutes the status cards.
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        val activity = AppHost.startLauncher().get() as MainActivity
        val root = activity.window.decorView
        awaitText(root, WatchState.Ready.name)
        val disconnected = activity.getString(R.string.dashboard_status_disconnected)
        assertFalse(disconnected in AppHost.texts(root))

        val standIn = StandInWatch()
        val connected = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(standIn) }
        assertTrue(awaitUntil { connected.isCompleted })
        standIn.dropLink()

        awaitText(root, disconnected)
        awaitText(root, activity.getString(R.string.dashboard_description_trying))

        val back = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(StandInWatch()) }
        assertTrue(awaitUntil { back.isCompleted && disconnected !in AppHost.texts(root) })
    }
}
