package com.ixlanor.secondo

import androidx.lifecycle.Lifecycle
import androidx.fragment.app.FragmentActivity
import com.ixlanor.watch.Watch
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Starts the app as README says: prints the texts on screen and writes target/screen.png, once the watch is ready. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launcherActivityResumesInTheAppsOwnApplication() {
        val activity = AppHost.startLauncher().get() as FragmentActivity
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertTrue(activity.application is KronabyApplication)

        val root = activity.window.decorView
        // The app connects the stand-in watch at start; its first sync ends in Ready.
        val ready = Watch.WatchState.Ready.name
        val deadline = System.currentTimeMillis() + 30_000
        while (ready !in AppHost.texts(root) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        val texts = AppHost.texts(root)
        texts.forEach { println("SCREEN TEXT: $it") }
        AppHost.screenshot(root, File("target/screen.png"))
        assertTrue(texts.contains(activity.getString(R.string.secondo_app_name)))
        assertTrue(texts.contains(ready))
    }
}
