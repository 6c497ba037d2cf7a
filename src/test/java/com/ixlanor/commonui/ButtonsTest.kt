/*
 * Shows one button at a time in the launcher activity, replacing its content with a themed
 * composition, and presses it with real touch events through ComposeHost. Labels are looked up in
 * upper case, the form CapsText and ButtonFilled render them in.
 */
package com.ixlanor.commonui

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import com.ixlanor.secondo.AppHost
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {

    private fun show(content: @Composable () -> Unit): FragmentActivity {
        val activity = AppHost.startLauncher().get() as FragmentActivity
        activity.setContent { AndroidComposeTheme(FestinaComposeThemeProvider, content) }
        ComposeHost.advance()
        return activity
    }

    @Test
    fun outlinedButtonStaysDisabledWhileItsClickRuns() {
        // The click suspends on this until the test completes it, which keeps the first click
        // running.
        val done = CompletableDeferred<Unit>()
        var clicks = 0
        val root = show {
            ButtonOutlined(onClick = { clicks++; done.await() }) { CapsText("Send") }
        }.window.decorView

        ComposeHost.tap(root, "SEND")
        assertTrue(ComposeHost.isDisabled(root, "SEND"))
        // The button is disabled while the click runs, so this second tap is ignored.
        ComposeHost.tap(root, "SEND")
        assertEquals(1, clicks)

        done.complete(Unit)
        ComposeHost.advance()
        assertFalse(ComposeHost.isDisabled(root, "SEND"))
    }

    @Test
    fun filledButtonIgnoresClicksUntilTheDebounceIntervalHasPassed() {
        var clicks = 0
        val root = show {
            ButtonFilled(text = "Save", debounceInterval = 1000, onClick = { clicks++ })
        }.window.decorView

        ComposeHost.tap(root, "SAVE")
        // This tap comes within the 1000 ms interval, so it is not counted.
        ComposeHost.tap(root, "SAVE")
        assertEquals(1, clicks)

        // The debounce waits on the coroutine clock, which runs in real time.
        Thread.sleep(1200)
        // Runs pending main-looper work so the button has caught up before the next tap.
        ComposeHost.advance()
        ComposeHost.tap(root, "SAVE")
        assertEquals(2, clicks)
    }
}
