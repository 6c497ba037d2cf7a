package com.ixlanor.watch.device

import com.ixlanor.datetime.getCurrentTimezoneOffsetToUTCInMinutes
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.device.crash.CrashInfo
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.IntValue
import com.ixlanor.watch.model.HistoryDeviceId
import java.io.IOException
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MsgPackWatchTest {
    private var now = 1_700_000_000_000L
    private val standIn = StandInWatch { now }
    private val commandCenter = CommandCenter()
    private val watch = MsgPackWatch(standIn)

    // 2024-03-14 is a Thursday, ISO day 4.
    private val piDay = WatchTime(2024, 3, 14, 15, 9, 26, 4)

    @Before
    fun connect() = runBlocking {
        watch.connect(commandCenter)
        watch.initCommandMap()
    }

    private suspend fun writeFile(path: String, bytes: ByteArray, timestamp: Int) {
        val room = commandCenter.calculateMaxBytesOfDataInFilePart(path, bytes.size, timestamp)
        // Each part is sent with its offset into the whole file, and the fold carries the next
        // offset, so parts go out at 0, room, 2 × room and so on.
        bytes.toList().chunked(room).fold(0) { from, part ->
            watch.writeFilePart(path, part.toByteArray(), from, bytes.size, timestamp)
            from + part.size
        }
    }

    @Test
    fun timeWrittenIsReadBackRunning() = runBlocking {
        watch.writeWatchTime(piDay, withTimezone = true)
        now += 61_000
        val offset = getCurrentTimezoneOffsetToUTCInMinutes().toInt().minutes
        // 61 s after 15:09:26 the clock reads 15:10:27, and the offset is the current zone's
        // because the time was written with a timezone.
        assertEquals(piDay.copy(minute = 10, second = 27, utcOffset = offset), watch.readWatchTime(hasTxSupport = true))
    }

    @Test
    fun alarmsAreKeptByTheWatch() = runBlocking {
        watch.writeAlarms(listOf(HybridAlarm(6, 30, 0x1F), HybridAlarm(9, 0, 0x60)))
        assertEquals(listOf(listOf(6, 30, 0x1F), listOf(9, 0, 0x60)), standIn.alarms)
    }

    @Test
    fun notificationAndIncomingCallReachTheWatch() = runBlocking {
        val sent = watch.writeNotification(7, "Anna", "Lunch?", null, Vibration.NONE, true, false, true, delay = 2_500)
        watch.writeIncomingCall(3, CallState.Ringing, "+46 70 123", 1)
        assertTrue(sent.isSuccess)
        // Scroll bars are bit 3 and the chevron bit 5; the delay goes in whole seconds.
        assertEquals(StandInWatch.Notification("Anna", "Lunch?", null, 0b101000, 2), standIn.notifications[7])
        assertEquals(StandInWatch.IncomingCall(CallState.Ringing.value, "+46 70 123", 1), standIn.calls[3])
    }

    @Test
    fun fileLargerThanOneCommandIsWrittenInPartsAndReadBack() = runBlocking {
        // Values cycle through 0..250, so parts joined in the wrong order would not match.
        val bytes = ByteArray(1_500) { (it % 251).toByte() }
        writeFile("/flash/apps/notes.txt", bytes, 1_700_000_000)
        // Four parts for 1,500 bytes means each part holds at least 375 and fewer than 500 bytes.
        assertEquals(4, standIn.commands.count { it == "file" })

        val page = commandCenter.calculateMaxReadFileBytes()
        val read = (bytes.indices step page).fold(ByteArray(0)) { all, from -> all + watch.readFile("/flash/apps/notes.txt", from, page) }
        assertArrayEquals(bytes, read)
    }

    @Test
    fun stepsCountedByTheWatchAreRead() = runBlocking {
        watch.writeWatchTime(piDay, withTimezone = false)
        standIn.walk(1_200)
        standIn.walk(34)

        assertEquals(listOf(1_234, 14), watch.readStepsDay(0))
        assertEquals(IntValue(1_234), watch.readCurrentFitnessMetrics()[FitnessMetric.Steps])
        val source = HistoryDeviceId("A-watch")
        // piDay read as UTC, in epoch ms; the first walk is stamped with it and the second one
        // millisecond later.
        val second = 1_710_428_966_000L
        assertEquals(
            listOf(ActivityEntry(source, second, walkSteps = 1_200), ActivityEntry(source, second + 1, walkSteps = 34)),
            watch.readFitnessData(source, since = 0),
        )
    }

    @Test
    fun commandOfExactly512BytesIsSentAndOneByteMoreIsNot() = runBlocking {
        // {number: [id, title, nil, nil, flags, delay]} with a 501-character title is 512 bytes.
        assertTrue(watch.writeNotification(1, "x".repeat(501), null, null, Vibration.NONE, false, false, false, 0).isSuccess)
        val tooLarge = watch.writeNotification(2, "x".repeat(502), null, null, Vibration.NONE, false, false, false, 0)
        // One more title character puts the command one byte over the 512-byte limit.
        assertEquals(1, (tooLarge.exceptionOrNull() as CommandTooLargeException).nbrBytesOverflow)
        assertEquals(setOf(1), standIn.notifications.keys)
    }

    @Test
    fun fileListingIsReadPageByPageUntilNil() = runBlocking {
        repeat(30) { writeFile("/ram/logs/entry-%02d.log".format(it), byteArrayOf(it.toByte()), 1_700_000_000 + it) }
        val listing = watch.readFilesPaged("dir", "/ram/logs")
        assertEquals(30, listing.size)
        // The last field is entry-29's write timestamp, 1_700_000_029 seconds, expressed in
        // milliseconds.
        assertEquals(WatchIO.FileMeta(30, 1u, 1_700_000_029_000), listing["entry-29.log"])
        // Two pages of entries, then nil.
        assertEquals(3, standIn.commands.count { it == "dir" })
    }

    @Test
    fun postMortemIsReadInBlocksUntilAShortOne() = runBlocking {
        val ram = ByteArray(1_000) { it.toByte() }
        writeFile("/ram/state", ram, 1)
        watch.writeDebugHardFault()

        assertArrayEquals(ram, watch.readPostMortemData())
        // Two full blocks of 500 bytes, then an empty one.
        assertEquals(3, standIn.commands.count { it == "postmortem" })
        assertEquals("hard_fault" to CrashInfo(mapOf("pc" to "${0x0800_1234}", "uptime" to "0")), watch.readCrashStatus())
    }

    @Test
    fun unknownNamesAreNotSent() = runBlocking {
        val sent = standIn.commands.size
        // An unknown listing name throws IOException before any command is sent, as the unchanged
        // count shows.
        assertThrows(IOException::class.java) { runBlocking { watch.readFilesPaged("no_such_listing", "/") } }
        assertEquals(sent, standIn.commands.size)

        watch.writeConfigSettings(mapOf("step_goal" to 8_000, "no_such_setting" to 1))
        // The unknown setting is left out and the known one still goes through.
        assertEquals(mapOf("step_goal" to 8_000), standIn.settings)
        assertFalse(commandCenter.hasCommand("no_such_setting"))
    }
}
