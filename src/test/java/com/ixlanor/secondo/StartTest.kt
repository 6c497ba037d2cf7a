package com.ixlanor.secondo

import androidx.lifecycle.Lifecycle
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Starts the app as README says: prints the texts on screen and writes target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launcherActivityResumesInTheAppsOwnApplication() {
        val activity = AppHost.startLauncher().get() as FragmentActivity
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertTrue(activity.application is KronabyApplication)

        val root = activity.window.decorView
        val texts = AppHost.texts(root)
        texts.forEach { println("SCREEN TEXT: $it") }
        AppHost.screenshot(root, File("target/screen.png"))
        assertTrue(texts.contains(activity.getString(R.string.secondo_app_name)))
    }
}
