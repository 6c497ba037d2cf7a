/*
 * Robolectric tests that start the launcher activity through AppHost, connect a StandInWatch
 * through the watch manager on the application's coroutine scope, then switch Bluetooth, drop the
 * link or send device errors and poll the screen's texts until a status card shows or goes.
 * awaitUntil and awaitText idle the app between polls, so every check of asynchronous state goes
 * through them. startWith marks what's new as seen before launch so its dialog does not hold back
 * the cards. The analytics test swaps ServiceLocator.analytics for one backed by StandInAnalytics
 * and reads the events it records.
 */
package com.ixlanor.secondo.screens

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.firebase.Analytics
import com.ixlanor.firebase.FirebaseAnalyticsBackend
import com.ixlanor.msgpack.compressInt
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.settings.FaqLinks
import com.ixlanor.secondo.screens.survey.SurveyFragment
import com.ixlanor.stubs.firebase.StandInAnalytics
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.device.DeviceError
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The main activity's navigation and status cards, in the running app. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Polls every 20 ms for up to 30 s of wall time, idling the app between polls so queued
     * main-thread work can run; the condition is read once more after the loop, so a change made
     * by the last idle still counts.
     */
    private fun awaitUntil(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        return condition()
    }

    private fun awaitText(root: View, text: String) {
        // On timeout the message lists the texts on screen, the watch state and the current
        // status, to show which step stalled.
        if (!awaitUntil { text in AppHost.texts(root) }) {
            fail("'$text' not on screen: ${AppHost.texts(root)}, watch ${ProviderFactory.watch.watch.state.value}, status ${ProviderFactory.statusProvider.currentStatus}")
        }
    }

    @Test
    fun aScreenShownIsRecordedByAnalytics() {
        val activity = AppHost.startLauncher().get() as MainActivity
        val firebase = StandInAnalytics()
        // Analytics is swapped only after launch, so screens shown while starting are not recorded
        // and only the survey's screen_view is expected.
        ServiceLocator.analytics = Analytics(FirebaseAnalyticsBackend(firebase))

        // One screen_view must follow, named by the page's analytics name and classed by the
        // fragment's simple name.
        activity.gotoNextFragment(SurveyFragment.newInstance(0, 0, 100, 100))
        AppHost.idle()

        val screenViews = firebase.events.filter { it.name == "screen_view" }
        assertEquals(listOf(mapOf("screen_name" to "user-message", "screen_class" to "SurveyFragment")), screenViews.map { it.params })
    }

    /** Bluetooth on or off, as the phone's quick settings switch it. */
    private fun switchBluetooth(on: Boolean) {
        @Suppress("DEPRECATION")
        val adapter = BluetoothAdapter.getDefaultAdapter()
        @Suppress("DEPRECATION")
        if (on) adapter.enable() else adapter.disable()
        // The broadcast carries no state extra, so the adapter's own state, set just above, is
        // what the app can read.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        AppHost.idle()
    }

    @Test
    fun theBluetoothCardShowsWhileBluetoothIsOffAndItsButtonAsksToSwitchItOn() {
        // With what's new marked seen, no dialog mutes the status cards.
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        val activity = AppHost.startLauncher().get() as MainActivity
        val root = activity.window.decorView
        // The connect runs on the app's scope; the test waits only for that job to complete.
        val connected = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(StandInWatch()) }
        assertTrue(awaitUntil { connected.isCompleted })
        val title = activity.getString(R.string.dashboard_status_bluetooth_disabled)
        // The disabled card must be absent before the switch, so its later appearance comes from
        // Bluetooth going off.
        assertFalse(title in AppHost.texts(root))

        switchBluetooth(on = false)
        awaitText(root, title)
        val button = activity.getString(R.string.enable_bluetooth)
        // The status card fragment's view holds a Compose root as its first child; its merged
        // semantics tree is searched for the node whose text matches the button, ignoring case.
        val card = activity.supportFragmentManager.findFragmentById(R.id.status_card_container)!!.view as ViewGroup
        val node = (card.getChildAt(0) as ViewRootForTest)
            .semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.equals(button, ignoreCase = true) } }
        // Invoking the OnClick action presses the button without a touch; the activity must then
        // start the system's enable-Bluetooth request.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.idle()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, Shadows.shadowOf(activity).nextStartedActivity.action)

        switchBluetooth(on = true)
        // Bluetooth back on must remove the card.
        assertTrue(awaitUntil { title !in AppHost.texts(root) })
    }

    /** The app started with what's new seen (no dialog mutes the status cards), then [standIn] connected. */
    private fun startWith(standIn: StandInWatch): MainActivity {
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        val activity = AppHost.startLauncher().get() as MainActivity
        awaitText(activity.window.decorView, WatchState.Ready.name)
        val connected = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(standIn) }
        assertTrue(awaitUntil { connected.isCompleted })
        return activity
    }

    @Test
    fun theDisconnectedCardShowsWhenTheWatchDropsAndGoesWhenItReturns() {
        val standIn = StandInWatch()
        val activity = startWith(standIn)
        val root = activity.window.decorView
        val disconnected = activity.getString(R.string.dashboard_status_disconnected)
        assertFalse(disconnected in AppHost.texts(root))
        // After dropLink the disconnected title and the trying description must both appear.
        standIn.dropLink()

        awaitText(root, disconnected)
        awaitText(root, activity.getString(R.string.dashboard_description_trying))

        // A fresh StandInWatch connects; the card must be gone once that job has completed.
        val back = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(StandInWatch()) }
        assertTrue(awaitUntil { back.isCompleted && disconnected !in AppHost.texts(root) })
    }

    @Test
    fun aWatchAwayForAWhileOffersTheGuideWhoseFirstStepIsBluetooth() {
        val standIn = StandInWatch()
        val activity = startWith(standIn)
        val root = activity.window.decorView
        standIn.dropLink()
        awaitText(root, activity.getString(R.string.dashboard_description_trying))

        // Half a minute away, the card offers the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        awaitText(root, activity.getString(R.string.start_help_center))
        val button = activity.getString(R.string.start_help_center_button)
        // The button is found among the screen's texts ignoring case, then clicked by the exact
        // text shown.
        ComposeHost.click(root, AppHost.texts(root).first { it.equals(button, ignoreCase = true) })
        // Reads the newest dialog's window on each call, and null while no dialog is showing, so
        // the poll below can start before the guide opens.
        val guide = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        // The guide's first page must carry the Bluetooth title.
        assertTrue(awaitUntil { guide()?.let { activity.getString(R.string.help_center_bt_title) in AppHost.texts(it) } == true })
    }

    @Test
    fun theWatchsLowBatteryCardGoesWithItsOkAndItsCriticalCardOpensTheFaq() {
        val standIn = StandInWatch()
        val activity = startWith(standIn)
        val root = activity.window.decorView
        val low = activity.getString(R.string.battery_low)
        // Resolves a string resource to the text as displayed, matched without regard to case,
        // since buttons may show in capitals.
        val button = { text: Int -> AppHost.texts(root).first { it.equals(activity.getString(text), ignoreCase = true) } }

        // The device_error value is the error's ordinal packed with compressInt.
        standIn.send("device_error", DeviceError.BATTERY_WARNING.ordinal.compressInt())
        awaitText(root, low)
        ComposeHost.click(root, button(R.string.general_ok))
        // OK must dismiss the low-battery card.
        assertTrue(awaitUntil { low !in AppHost.texts(root) })

        standIn.send("device_error", DeviceError.BATTERY_CRITICAL.ordinal.compressInt())
        awaitText(root, activity.getString(R.string.battery_critical_title))
        ComposeHost.click(root, button(R.string.open_brand_faq))
        // The critical card's FAQ button must start an activity whose data is FaqLinks.url.
        assertEquals(FaqLinks.url, shadowOf(activity).nextStartedActivity.dataString)
    }
}
