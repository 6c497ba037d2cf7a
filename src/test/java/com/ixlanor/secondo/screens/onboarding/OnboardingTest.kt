/*
 * Drives the app's first start under Robolectric. The launcher, started as not yet onboarded,
 * finishes and leaves an intent for Onboarding, which each test builds itself. The tests then
 * check that the activity finishes into MainActivity, and that the phone's storage and the watch
 * both record the onboarding as done. The permission tests vary only which entries of
 * `permissions` are granted. The last test stops the onboarding while the watch is being asked
 * about it, restarts it, and waits for the reset dialog.
 */
package com.ixlanor.secondo.screens.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.Watch.WatchState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's first start: the onboarding's steps, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * The Robolectric application; its shadow grants the permissions and its LocationManager is
     * switched on before each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Granting every entry lets the first test pass straight through; the second leaves out
     * SEND_SMS alone, so the SEND_SMS step is the one shown.
     */
    private val permissions = listOf(
        Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
        Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )

    @Before
    fun locationOn() {
        // Runs before each test, so every test starts with location enabled in the shadow
        // LocationManager.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    }

    /** The app's first start: the launcher hands on to the onboarding, which starts here. */
    private fun startOnboarding(): Onboarding {
        // Robolectric does not follow startActivity, so the launcher's finish and its next started
        // intent are checked by hand.
        val launcher = AppHost.startLauncher(onboarded = false).get()
        assertTrue(launcher.isFinishing)
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(Onboarding::class.java.name, intent.component?.className)
        // Built from the captured intent so its extras reach Onboarding; idle() runs the pending
        // work so the first step is on screen when this returns.
        return Robolectric.buildActivity(Onboarding::class.java, intent).setup().get().also { AppHost.idle() }
    }

    /** The onboarding ended by opening the main screen, and the phone and the watch keep that it is done. */
    private fun assertOnToTheMainScreen(onboarding: Activity) {
        assertTrue(onboarding.isFinishing)
        val next: Intent = shadowOf(onboarding).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // Again built from the captured intent, and idled before its texts are read.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        AppHost.idle()
        assertFalse(main.isFinishing)
        assertTrue(main.getString(R.string.secondo_app_name) in AppHost.texts(main.window.decorView))
        // The phone's copy of the flag; the watch's copy is read below.
        assertTrue(ProviderFactory.watch.watchManager.onboardingFinishedStorage.isOnboardingFinished)

        // The watch connects on its own; its flag is read only once its state is Ready.
        awaitUntil { ProviderFactory.watch.watch.state.value == WatchState.Ready }
        assertTrue(runBlocking { ProviderFactory.watch.io!!.readOnboardingDone() })
    }

    /**
     * Polls every 20 ms for up to 30 s, about 1500 rounds, idling the app between checks. It
     * asserts nothing itself, so a timeout shows up in the caller's next assertion.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
    }

    @Test
    fun withEveryPermissionGrantedTheOnboardingGoesOnToTheMainScreen() {
        shadowOf(app).grantPermissions(*permissions.toTypedArray())
        assertOnToTheMainScreen(startOnboarding())
    }

    @Test
    fun aRefusedPermissionIsAskedForOnceAndTheOnboardingGoesOn() {
        shadowOf(app).grantPermissions(*(permissions - Manifest.permission.SEND_SMS).toTypedArray())
        val onboarding = startOnboarding()
        val root = onboarding.window.decorView
        assertTrue(onboarding.getString(R.string.onboarding_send_sms_permission_title) in AppHost.texts(root))

        // The button's label is compared in upper case, as the screen shows it.
        ComposeHost.click(root, onboarding.getString(R.string.onboarding_send_sms_permission_primary_button).uppercase())
        val request = shadowOf(onboarding).lastRequestedPermission
        // Only the refused permission is asked for again.
        assertEquals(listOf(Manifest.permission.SEND_SMS), request.requestedPermissions.toList())
        // Robolectric shows no system dialog, so the refusal is handed straight to the activity.
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        AppHost.idle()
        // Lets the app act on the answer and redraw before the main screen is checked.
        ComposeHost.advance()

        assertOnToTheMainScreen(onboarding)
    }

    @Test
    fun aWatchOnboardedBeforeIsOfferedItsResetOnceTheOnboardingIsBackInView() {
        // The onboarding activity is not built yet: the watch must be Ready and report a finished
        // onboarding first.
        val launcher = AppHost.startLauncher(onboarded = false).get()
        val intent = shadowOf(launcher).nextStartedActivity
        awaitUntil { ProviderFactory.watch.watch.state.value == WatchState.Ready }
        runBlocking { ProviderFactory.watch.io!!.writeOnboardingDone(true) }

        // The user leaves while the watch is still asked whether it went through an onboarding.
        val onboarding = Robolectric.buildActivity(Onboarding::class.java, intent)
            .create().start().resume().pause().stop().saveInstanceState(Bundle())
        // About one second (50 × 20 ms) with the activity stopped and its state saved, so the
        // watch's answer arrives while the onboarding is out of view.
        repeat(50) {
            Thread.sleep(20)
            AppHost.idle()
        }
        // Started again; the dialog tagged "reset_watch" must appear now that the onboarding is
        // back in view.
        onboarding.start()
        awaitUntil { onboarding.get().supportFragmentManager.findFragmentByTag("reset_watch") != null }
        // awaitUntil does not assert, so the dialog's presence is checked here.
        assertTrue(onboarding.get().supportFragmentManager.findFragmentByTag("reset_watch") != null)
    }
}
