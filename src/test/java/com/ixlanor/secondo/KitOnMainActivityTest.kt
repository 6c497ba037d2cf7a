/*
 * Puts a top bar and an outlined button, in the app's own theme provider, into the running
 * launcher activity. It checks that the title is shown and that a click reaches the handler.
 */
package com.ixlanor.secondo

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.fragment.app.FragmentActivity
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.provider.ProviderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A screen of the kit in the app's theme, in the running launcher activity. */
@RunWith(RobolectricTestRunner::class)
class KitOnMainActivityTest {

    @Test
    fun topBarShowsItsTitleAndTheOutlinedButtonTakesAClick() {
        val activity = AppHost.startLauncher().get() as FragmentActivity
        var clicks = 0
        activity.setContent {
            AndroidComposeTheme(ProviderFactory.themeProvider) {
                Column {
                    TopBar(title = "Settings")
                    ButtonOutlined(onClick = { clicks++ }) { CapsText("Continue") }
                }
            }
        }
        ComposeHost.advance()
        val root = activity.window.decorView
        // The title is found in upper case, the form the top bar shows it in.
        assertTrue(AppHost.texts(root).contains("SETTINGS"))

        // click invokes the node's OnClick action directly rather than sending touch events.
        ComposeHost.click(root, "CONTINUE")
        assertEquals(1, clicks)
    }
}
