/*
 * Runs the Strava sign-in and upload end to end against a StandInStrava server started per test
 * instance and stopped after each test. The test points StravaEndpoint at that server and puts the
 * client id and secret into remote config before the launcher starts. It then opens the Strava row
 * from health settings and feeds a refused redirect, then an allowed one, back into the app. Only
 * after that does it connect a workout, and it parses the uploaded TCX to check its laps, where
 * its track points sit, and its heart-rate values.
 */
package com.ixlanor.secondo.screens.workout

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.R
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.settings.health.HealthSettings
import com.ixlanor.stubs.firebase.StandInRemoteConfig
import com.ixlanor.stubs.strava.StandInStrava
import com.ixlanor.watch.account.strava.StravaEndpoint
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A workout goes to Strava (its stand-in) as a TCX file once the user signed in to Strava. */
@RunWith(RobolectricTestRunner::class)
class StravaUploadTest {
    /**
     * Started on construction, so every test has a running server. Its id and secret must match
     * the values the test puts into remote config.
     */
    private val strava = StandInStrava("1234", "secret").start()

    @After
    fun stop() {
        strava.stop()
        // Clearing the property keeps later tests in the same JVM from reaching a stopped server.
        System.clearProperty(StravaEndpoint.PROPERTY)
    }

    /** Strava's redirect to [url], opened as the phone opens it: in the app's activity that takes it. */
    private fun redirect(url: String) {
        // VIEW with BROWSABLE lets the package manager pick the activity that takes the redirect
        // URI, as a link would.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(target.name) as Class<Activity>, intent).setup()
        // Lets the redirect's handling finish before the caller checks the connection.
        AppHost.idle()
    }

    @Test
    fun aWorkoutIsUploadedAsTcxWithItsLapsAfterSigningIn() {
        // Set before the app starts, as are the remote-config values below.
        System.setProperty(StravaEndpoint.PROPERTY, strava.baseUrl)
        StandInRemoteConfig.getInstance().set(RemoteConfigController.KEY_STRAVA_CLIENT_ID, "1234")
        StandInRemoteConfig.getInstance().set(RemoteConfigController.KEY_STRAVA_CLIENT_SECRET, "secret")
        val activity = AppHost.startLauncher().get() as MainActivity
        val client = ProviderFactory.stravaClient

        // The health settings' Strava row opens Strava's page; Strava sends the user back to the app's redirect URI.
        val settings = HealthSettings.newInstance()
        activity.gotoNextFragment(settings)
        WatchHistory.awaitUntil { settings.view != null }
        ComposeHost.click(settings.requireView(), activity.getString(R.string.strava))
        // The click only starts an activity. Its VIEW intent carries the authorisation page URL,
        // which the server answers as if the user had allowed.
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // authorize returns the allowed redirect. The refused redirect keeps its base and swaps
        // the query for an empty state and an access_denied error.
        val allowed = strava.authorize(page.dataString!!)
        val refused = allowed.substringBefore("?") + "?state=&error=access_denied"

        // A refused authorisation leaves Strava disconnected; an allowed one connects it.
        redirect(refused)
        // This is checked straight after the redirect, with no wait.
        assertFalse(client.isConnected.value)
        redirect(allowed)
        WatchHistory.awaitUntil { client.isConnected.value }

        // A 20-minute walk of 1.2 km: processed after the sync, and uploaded at once.
        val history = WatchHistory()
        val start = history.today.start - 6.hours
        history.workout(
            start, 20.minutes, legs = 1,
            8.minutes to arrayOf("walk_steps" to 900, "distance" to 600, "heartrate" to listOf(110, 90)),
            16.minutes to arrayOf("walk_steps" to 900, "distance" to 600, "heartrate" to listOf(120, 90)),
        )
        history.connect()
        // Connecting syncs the walk, and the upload follows on its own, with no further step from
        // the test.
        WatchHistory.awaitUntil { strava.uploads.isNotEmpty() }

        val tcx = strava.uploads.single()
        assertEquals("tcx", tcx.dataType)
        val laps = tcx.document.getElementsByTagName("Lap")
        assertEquals(2, laps.length)
        val distances = (0 until laps.length).map { (laps.item(it) as org.w3c.dom.Element).getElementsByTagName("DistanceMeters").item(0).textContent.toDouble() }
        // 1.2 km splits into a lap of 1 000 m and one of the remaining 200 m.
        assertEquals(listOf(1_000.0, 200.0), distances)
        val points = tcx.document.getElementsByTagName("Trackpoint")
        // Every Trackpoint must sit directly under a Track element.
        assertEquals(List(points.length) { "Track" }, (0 until points.length).map { points.item(it).parentNode.nodeName })
        // The Value elements must read 110 and 120, in that order.
        assertEquals(listOf("110", "120"), (0 until tcx.document.getElementsByTagName("Value").length).map { tcx.document.getElementsByTagName("Value").item(it).textContent })
    }
}
