package com.ixlanor.secondo.behaviour

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.behaviour.types.WorkoutApp
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.provider.preferences.Pref
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The display watch's workout app: its screen, opened from the main screen, makes it the watch's quick action. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class WorkoutTest {
    private val standIn = StandInWatch(capabilities = mapOf("display" to 1, "fw_apps" to listOf(AppId.Workout.code)))

    /**
     * Polls every 20 ms for up to 30 s, calling ComposeHost.advance(20) between checks, then
     * asserts once more so that a timeout fails the test.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ComposeHost.advance(20)
        }
        assertTrue(condition())
    }

    /** The quick action in the watch's prefs file; null while it has none. */
    private fun watchQuickAction(): Int? = standIn.file("/ram/prefs")?.let { MsgPack.fromBytes(it).map[Pref.QuickAction.id] }
        ?.takeUnless { it.isNilValue }?.asInt()

    @Test
    fun theWorkoutScreenSetsAndRemovesTheWatchsQuickAction() {
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        val activity = AppHost.startLauncher().get() as FragmentActivity
        KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(standIn) }
        awaitUntil { ProviderFactory.watch.watch.state.value == WatchState.Ready && ProviderFactory.watch.hasDisplay }
        val title = WorkoutApp().title.app()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.main_screen)!!.requireView()
        // The title is awaited before the row is searched for.
        awaitUntil { AppHost.texts(screen).any { title in it } }

        // A tap on the app's row opens its screen.
        val list = screen.findViewById<RecyclerView>(R.id.rv_pinned)!!
        // Finds the one visible row whose texts contain the title; single fails if none or several
        // match.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { AppHost.texts(it).any { text -> title in text } }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up at the row's centre in the list's coordinates: x is half the row width,
            // and y is the row's top plus half its height, so a row at top 100 with height 80 is
            // tapped at y 140.
            val event = MotionEvent.obtain(time, time, action, row.width / 2f, row.top + row.height / 2f, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        ComposeHost.advance(500)
        val root: View = activity.window.decorView
        ComposeHost.click(root, activity.getString(R.string.quick_action).uppercase())
        ComposeHost.advance(500)

        ComposeHost.click(root, activity.getString(R.string.quick_action_assign))
        awaitUntil { watchQuickAction() == AppId.Workout.code }
        // Assigning counts as done once the unassign label appears, and that label is clicked
        // next.
        awaitUntil { AppHost.texts(root).contains(activity.getString(R.string.quick_action_unassign)) }
        ComposeHost.click(root, activity.getString(R.string.quick_action_unassign))
        // watchQuickAction returns null when the prefs file is missing, when the key is absent or
        // when the value is nil, so this wait passes in any of those cases.
        awaitUntil { watchQuickAction() == null }
    }
}
