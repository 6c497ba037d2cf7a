package com.ixlanor.watch.behaviour

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.WatchManager
import com.ixlanor.watch.behaviour.interfaces.FindPhoneListener
import com.ixlanor.watch.behaviour.interfaces.FindPhoneMusicPlayer
import com.ixlanor.watch.behaviour.interfaces.Music
import com.ixlanor.watch.behaviour.interfaces.PlayResult
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.behaviour.types.DailyGoalsApp
import com.ixlanor.watch.behaviour.types.FindPhoneFwApp
import com.ixlanor.watch.behaviour.types.IftttApi
import com.ixlanor.watch.behaviour.types.IftttFwApp
import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.model.AndroidDriverFactory
import com.ixlanor.watch.model.createWatchDatabase
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import com.ixlanor.watch.provider.preferences.Pref
import com.ixlanor.watch.storage.SharedPreferencesStorageFactory
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirmwareAppsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val fwApps = listOf(AppId.FindPhoneFw, AppId.RememberThisSpotFw, AppId.IftttFw).map { it.code }
    private val standIn = StandInWatch(capabilities = mapOf("display" to 1, "fw_apps" to fwApps))
    private val manager = WatchManager(createWatchDatabase(AndroidDriverFactory(app)), SharedPreferencesStorageFactory(app), scope, lazy { error("No cloud") })

    /**
     * The behaviour is added before connect so it is already in the manager when the connection is
     * made.
     */
    private fun connect(behaviour: Behaviour) = runBlocking {
        manager.behaviours.add(behaviour)
        manager.connect(standIn)
    }

    /** Runs the main thread's work until [done], as the apps run their work there. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            // Throws after 30 seconds instead of waiting forever.
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun findPhoneFromTheWatchPlaysTheSoundUntilTheWatchStopsIt() {
        val played = mutableListOf<Pair<Music, Float>>()
        // play suspends on this deferred until stop completes it, so the sound counts as playing
        // until the watch stops it.
        val stopped = CompletableDeferred<PlayResult>()
        val player = object : FindPhoneMusicPlayer {
            override suspend fun play(music: Music, volume: Float): PlayResult {
                played += music to volume
                return stopped.await()
            }

            override fun stop() {
                stopped.complete(PlayResult.Stopped)
            }
        }
        val events = mutableListOf<String>()
        val listener = object : FindPhoneListener {
            override fun onFindPhoneStarted() { events += "started" }
            override fun onFindPhoneStopped() { events += "stopped" }
        }
        val findPhone = FindPhoneFwApp(player, mutableSetOf(listener))
        connect(findPhone)

        standIn.findPhone(play = true)
        until { played.isNotEmpty() }
        // isPlaying is true while play is still suspended.
        assertEquals(true, findPhone.isPlaying())

        standIn.findPhone(play = false)
        until { events == listOf("started", "stopped") }
        // A single entry shows the sound was played once across the start and the stop.
        assertEquals(1, played.size)
        assertEquals(false, findPhone.isPlaying())
    }

    @Test
    fun rememberThisSpotSavesWhereThePhoneIsAndTellsTheWatch() {
        // Granting fine location and enabling location and the GPS provider lets the shadow
        // LocationManager hand out the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        connect(RememberThisSpotFwApp(checkPermissions = { true }))

        standIn.rememberThisSpot()
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 57.7
            longitude = 11.97
            time = System.currentTimeMillis()
        }
        // The location is simulated again on each pass, so a location request made at any point
        // while waiting still gets a fix.
        until {
            locations.simulateLocation(here)
            standIn.lastWritten("remember_this_spot") != null
        }

        assertEquals(RememberThisSpotFwApp.SaveSpotResponse.SAVE_SPOT_OK.arg, standIn.lastWritten("remember_this_spot")!!.asInt())
        // Exactly one spot must be saved, with coordinates matching to within 1e-9 degrees.
        val spot: Spot = ServiceLocator.spotsProvider.getAllSpots().single()
        assertEquals(57.7, spot.latitude, 1e-9)
        assertEquals(11.97, spot.longitude, 1e-9)
    }

    @Test
    fun quickActionIsKeptInTheWatchsPrefsFile() = runBlocking {
        val dailyGoals = DailyGoalsApp()
        connect(dailyGoals)

        manager.behaviours.setQuickAction(dailyGoals)
        assertEquals(dailyGoals, withTimeout(5.seconds) { manager.behaviours.quickActionFlow().first { it != null } })
        // The prefs file is a MsgPack map keyed by pref id; the QuickAction entry holds the app's
        // code.
        val prefs = MsgPack.fromBytes(standIn.file(PreferenceProvider.PREFS_FILE)!!).map
        assertEquals(AppId.DailyGoals.code, prefs.getValue(Pref.QuickAction.id).asInt())

        manager.behaviours.removeQuickAction(dailyGoals)
        // Removing the quick action makes the flow emit null again.
        assertEquals(null, withTimeout(5.seconds) { manager.behaviours.quickActionFlow().first { it == null } })
    }

    @Test
    fun iftttAppletFromTheWatchCallsItsTriggerAndConfirmsOnTheWatch() {
        val triggered = mutableListOf<ButtonAction>()
        val api = object : IftttApi {
            // Setup reports no error at once.
            override fun setup(callback: (error: String?) -> Unit) = callback(null)

            override fun sendIftttTrigger(action: ButtonAction, spot: Spot?, callback: (Boolean, String?, String?) -> Unit) {
                triggered += action
                callback(true, "applet", null)
            }
        }
        // The permission and setup checks are stubbed to pass, so the app can reach the ready
        // state on connect.
        connect(IftttFwApp(api, checkPermissions = { true }, checkSetupNeeded = { false }))
        until { standIn.lastWritten("ifttt_state") != null }
        assertEquals(IftttFwApp.IftttState.READY.arg, standIn.lastWritten("ifttt_state")!!.asInt())

        standIn.iftttTrigger(applet = 1)
        until { standIn.lastWritten("alert") != null }

        // The test expects applet 1 to reach the API as a double press, exactly once.
        assertEquals(listOf(ButtonAction.DoublePress), triggered)
        // After the trigger succeeds, the app writes the Confirm alert to the watch.
        assertEquals(com.ixlanor.watch.device.Alert.Confirm.id, standIn.lastWritten("alert")!!.asInt())
    }
}
