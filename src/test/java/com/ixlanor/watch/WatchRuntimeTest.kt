package com.ixlanor.watch

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.model.AndroidDriverFactory
import com.ixlanor.watch.model.createWatchDatabase
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import com.ixlanor.watch.provider.preferences.Pref
import com.ixlanor.watch.storage.SharedPreferencesStorageFactory
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WatchRuntimeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the rest of the scope the
     * managers share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val standIn = StandInWatch()

    private fun manager() = WatchManager(
        createWatchDatabase(AndroidDriverFactory(app)),
        SharedPreferencesStorageFactory(app),
        scope,
        lazy { error("No cloud in these tests") },
    )

    /**
     * Suspends until the state flow emits state, or throws after five seconds; this@awaitState
     * picks the watch's state property over the parameter of the same name.
     */
    private suspend fun Watch.awaitState(state: WatchState) = withTimeout(5.seconds) { this@awaitState.state.first { it == state } }

    @Test
    fun connectingSyncsTimeAndSettingsAndEndsReady() = runBlocking {
        val manager = manager()
        manager.connect(standIn)

        val watch = manager.currentWatch
        // Read right after connect with no wait, so the test expects connect to return only once
        // syncing has finished.
        assertEquals(WatchState.Ready, watch.state.value)
        assertTrue(watch is HybridWatch)
        assertEquals(mapOf("step_goal" to 10_000), standIn.settings)
        assertEquals("sync_done", standIn.commands.last())
        val time = watch.io!!.readWatchTime(hasTxSupport = true)
        val watchNow = LocalDateTime(time.year, time.month, time.dayOfMonth, time.hour, time.minute, time.second)
        // The watch time has no zone, so it is read in the system default zone and must be within
        // a minute of now.
        assertTrue(Clock.System.now() - watchNow.toInstant(TimeZone.currentSystemDefault()) < 1.minutes)
    }

    @Test
    fun lostLinkDisconnectsAndConnectingAgainSyncsAgain() = runBlocking {
        val manager = manager()
        val provider = WatchProvider(manager, scope)
        // Unlimited capacity means trySend from the listener never drops an event.
        val events = Channel<Boolean>(Channel.UNLIMITED)
        provider.registerListener(object : BaseWatchProviderListener() {
            override fun onConnectionChanged(connected: Boolean) {
                events.trySend(connected)
            }
        })
        manager.connect(standIn)
        assertEquals(true, withTimeout(5.seconds) { events.receive() })

        standIn.dropLink()
        manager.currentWatch.awaitState(WatchState.Disconnected)
        assertNull(provider.io)
        assertEquals(false, withTimeout(5.seconds) { events.receive() })

        manager.connect(standIn)
        assertEquals(WatchState.Ready, manager.currentWatch.state.value)
        // Two datetime commands show the time was synced again on the second connect.
        assertEquals(2, standIn.commands.count { it == "datetime" })
        assertEquals(true, withTimeout(5.seconds) { events.receive() })
    }

    @Test
    fun behaviourInASlotIsKeptForTheNextStart() = runBlocking {
        val first = manager()
        first.connect(standIn)
        first.behaviourSlots.setBehaviourType(Slot.TopPusher, "find_phone")
        first.behaviourSlots.setBehaviourType(Slot.BottomPusher, null)

        val next = manager()
        // The next manager is never connected, so the watch identity and slots here come only from
        // storage.
        assertEquals(standIn.identifier, next.currentWatch.identifier)
        assertEquals(mapOf(Slot.TopPusher to "find_phone", Slot.BottomPusher to null), next.behaviourSlots.all())
    }

    @Test
    fun preferenceFlowGivesTheStoredValueThenTheWatchsNewOne() = runBlocking {
        fun prefs(brightness: Int) = MsgPack.newIntMap(mapOf(Pref.Brightness.id to brightness)).toMsgPackBytes()
        standIn.storeFile(PreferenceProvider.PREFS_FILE, prefs(200))
        val manager = manager()
        manager.connect(standIn)

        val values = Channel<Int>(Channel.UNLIMITED)
        val collecting = scope.launch { manager.preferences.brightness().collect { values.send(it) } }
        // The first value comes from the preferences file read during connect; 120 arrives only
        // after sync reads the file again.
        assertEquals(200, withTimeout(5.seconds) { values.receive() })

        standIn.storeFile(PreferenceProvider.PREFS_FILE, prefs(120))
        assertTrue(manager.sync())
        assertEquals(120, withTimeout(5.seconds) { values.receive() })
        // The scope outlives the test, so the collector is cancelled by hand.
        collecting.cancel()
    }
}
