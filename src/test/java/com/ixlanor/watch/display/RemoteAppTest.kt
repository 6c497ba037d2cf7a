/*
 * Pushes the Dashboard app to a display watch connected through WatchManager and checks what
 * reaches the StandInWatch: one view under the dashboard's code, holding six draw commands in a
 * fixed order. The time variable sits above a red line, and the steps value sits right after its
 * label on the same row. The fonts go into ServiceLocator before the manager is built, and the
 * watch is connected before currentWatch is cast to DisplayWatch for updateApp.
 */
package com.ixlanor.watch.display

import android.graphics.Paint
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.WatchManager
import com.ixlanor.watch.model.AndroidDriverFactory
import com.ixlanor.watch.model.createWatchDatabase
import com.ixlanor.watch.storage.SharedPreferencesStorageFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteAppTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each font slot gets its own paint at size 16; color -1 is 0xFFFFFFFF, which is opaque white
     * as an Android ARGB int.
     */
    private fun paint(type: FontType) = AndroidWatchPaint(Paint().apply { color = -1 }).also { it.font = Font(type, 16) }

    @Test
    fun dashboardReachesTheWatchAsItsDrawCommands() = runBlocking {
        ServiceLocator.watchFonts = object : WatchFonts {
            override val subtitle = paint(FontType.Subtitle)
            override val default = paint(FontType.Default)
            override val title = paint(FontType.Title)
            override val small = paint(FontType.Small)
            override val normal = paint(FontType.Normal)
            override val numbers = paint(FontType.Numbers)
        }
        val standIn = StandInWatch(capabilities = mapOf("display" to 1))
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The lazy cloud argument throws only if something reads it, so the test fails if
        // connecting or updating the app reaches for the cloud.
        val manager = WatchManager(createWatchDatabase(AndroidDriverFactory(app)), SharedPreferencesStorageFactory(app), scope, lazy { error("No cloud") })
        manager.connect(standIn)

        (manager.currentWatch as DisplayWatch).updateApp(Dashboard())

        // single() fails unless exactly one view was sent under the dashboard's code.
        val commands = standIn.views(AppId.Dashboard.code).single()
        fun MsgPack.int(parameter: Parameter) = map.getValue(parameter.id).asInt()
        assertEquals(
            listOf(CommandType.Variable, CommandType.Line, CommandType.Variable, CommandType.Text, CommandType.Variable, CommandType.BottomPusher).map { it.id },
            commands.map { it.getValue(Parameter.Type.id).asInt() },
        )
        // The third command, a Variable, is skipped with _.
        val (time, line, _, steps, stepsToday, pusher) = commands.map { MsgPack.newIntMap(it) }
        assertEquals(VarType.Time.id, time.int(Parameter.Variable))
        assertEquals(0xffff0000.toInt(), line.int(Parameter.Color))
        assertTrue(line.int(Parameter.Y) > time.int(Parameter.Y))
        assertEquals("Steps:", steps.map.getValue(Parameter.Text.id).asString())
        // The steps label and the day's steps share a row, the steps after the label.
        assertEquals(steps.int(Parameter.Y), stepsToday.int(Parameter.Y))
        assertEquals(steps.int(Parameter.X) + steps.int(Parameter.Width), stepsToday.int(Parameter.X))
        assertEquals(-1, pusher.int(Parameter.Command))
    }
}

/**
 * List only declares component1 to component5, so the six-way destructuring above needs this
 * extension.
 */
private operator fun <T> List<T>.component6(): T = this[5]
