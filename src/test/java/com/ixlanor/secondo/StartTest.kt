/*
 * Starts the launcher activity as the app starts and checks what it shows. One test waits for the
 * watch's Ready state name to appear, prints every text on screen and writes a screenshot. The
 * other steps through the what's-new pages to the battery card and checks that both buttons'
 * labels are drawn on one line with enough contrast. Native graphics mode gives drawn bitmaps real
 * pixels, which the screenshot and the contrast check need.
 */
package com.ixlanor.secondo

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle
import com.ixlanor.commonui.ComposeHost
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
        // Written before the assertions, so the screenshot shows the screen even when the wait
        // timed out.
        AppHost.screenshot(root, File("target/screen.png"))
        assertTrue(texts.contains(activity.getString(R.string.secondo_app_name)))
        assertTrue(texts.contains(ready))
    }

    @Test
    fun whatsNewAndTheStatusCardShowTheirButtonsReadableOnOneLine() {
        val activity = AppHost.startLauncher().get() as FragmentActivity
        val root = activity.window.decorView
        // Labels are looked up in upper case, the form the buttons show them in.
        val next = activity.getString(R.string.general_continue).uppercase()
        awaitText(root, next)
        assertReadable(root, next)

        // Once what's new is read through, the battery optimisation card shows.
        val gotIt = activity.getString(R.string.generic_got_it).uppercase()
        // Each click on the continue label turns one page, and clicking goes on until the got-it
        // label appears, with no time limit.
        while (gotIt !in AppHost.texts(root)) ComposeHost.click(root, next)
        ComposeHost.click(root, gotIt)
        val allow = activity.getString(R.string.battery_optimizations_confirm).uppercase()
        awaitText(root, allow)
        assertReadable(root, allow)
    }

    private fun awaitText(root: View, text: String) {
        val deadline = System.currentTimeMillis() + 30_000
        while (text !in AppHost.texts(root) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        assertTrue("'$text' on screen", text in AppHost.texts(root))
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The button's word [text] as drawn: on one line, and standing out from the button's fill. */
    private fun assertReadable(root: View, text: String) {
        // Nodes are read unmerged, so the match is the text node itself and not the button around
        // it; single fails if the label appears twice.
        val node = composeRoots(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
            .single { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val layouts = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's text layout.
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        assertEquals("$text on one line", 1, layouts.single().lineCount)
        val bitmap = AppHost.draw(root)
        val bounds = node.boundsInWindow
        val luminances = (bounds.left.toInt() until bounds.right.toInt()).flatMap { x ->
            (bounds.top.toInt() until bounds.bottom.toInt()).map { y -> Color(bitmap.getPixel(x, y)).luminance() }
        }
        // A range above 0.5 needs both bright and dark pixels inside the label's bounds. White
        // text on a black fill spans 0 to 1 and passes, while two light greys at 0.7 and 0.9 span
        // only 0.2 and fail.
        assertTrue("$text stands out from its button", luminances.max() - luminances.min() > 0.5f)
    }
}
