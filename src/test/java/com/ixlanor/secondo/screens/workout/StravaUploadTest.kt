package com.ixlanor.secondo.screens.workout

import android.content.Intent
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.finishStravaAuthentication
import com.ixlanor.stubs.firebase.StandInRemoteConfig
import com.ixlanor.stubs.strava.StandInStrava
import com.ixlanor.watch.account.strava.StravaEndpoint
import java.net.URI
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A workout goes to Strava (its stand-in) as a TCX file once the user signed in to Strava. */
@RunWith(RobolectricTestRunner::class)
class StravaUploadTest {
    private val strava = StandInStrava("1234", "secret").start()

    @After
    fun stop() {
        strava.stop()
        System.clearProperty(StravaEndpoint.PROPERTY)
    }

    @Test
    fun aWorkoutIsUploadedAsTcxWithItsLapsAfterSigningIn() {
        System.setProperty(StravaEndpoint.PROPERTY, strava.baseUrl)
        StandInRemoteConfig.getInstance().set(RemoteConfigController.KEY_STRAVA_CLIENT_ID, "1234")
        StandInRemoteConfig.getInstance().set(RemoteConfigController.KEY_STRAVA_CLIENT_SECRET, "secret")
        AppHost.startLauncher()
        val client = ProviderFactory.stravaClient

        // The user signs in on Strava's page and Strava sends the app back its code.
        client.authenticate()
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        val query = URI(strava.authorize(page.dataString!!)).query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        val signIn = KronabyApplication.scope.finishStravaAuthentication(client, query.getValue("code"), query.getValue("scope"))
        WatchHistory.awaitUntil { signIn.isCompleted }
        assertTrue(client.isConnected.value)

        // A 20-minute walk of 1.2 km: processed after the sync, and uploaded at once.
        val history = WatchHistory()
        val start = history.today.start - 6.hours
        history.workout(
            start, 20.minutes, legs = 1,
            8.minutes to arrayOf("walk_steps" to 900, "distance" to 600, "heartrate" to listOf(110, 90)),
            16.minutes to arrayOf("walk_steps" to 900, "distance" to 600, "heartrate" to listOf(120, 90)),
        )
        history.connect()
        WatchHistory.awaitUntil { strava.uploads.isNotEmpty() }

        val tcx = strava.uploads.single()
        assertEquals("tcx", tcx.dataType)
        val laps = tcx.document.getElementsByTagName("Lap")
        assertEquals(2, laps.length)
        val distances = (0 until laps.length).map { (laps.item(it) as org.w3c.dom.Element).getElementsByTagName("DistanceMeters").item(0).textContent.toDouble() }
        assertEquals(listOf(1_000.0, 200.0), distances)
        assertEquals(listOf("110", "120"), (0 until tcx.document.getElementsByTagName("Value").length).map { tcx.document.getElementsByTagName("Value").item(it).textContent })
    }
}
