/*
 * Robolectric test of demo mode's round trip: the launcher starts, a StandInWatch connects, the
 * enable sheet is confirmed, then the on-screen demo label is tapped and leaving is confirmed.
 * click searches every Compose root under a view, dialogs included, and invokes the matching
 * node's OnClick action. After each step the test checks the provider's demoMode value, the last
 * value written to the watch's demo_mode setting and whether the label shows.
 */
package com.ixlanor.secondo.screens.demo

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.provider.demo.DemoMode
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Demo mode switched on from its sheet and off from the main screen, with the watch told each time. */
@RunWith(RobolectricTestRunner::class)
class DemoModeTest {

    /**
     * Polls every 20 ms for up to 30 s, idling the app between polls; the result is read once more
     * after the loop.
     */
    private fun awaitUntil(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        return condition()
    }

    /**
     * Collects every Compose root in the view tree, since one window may host several.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the button that reads [text] under [root]. */
    private fun click(root: View, text: String) {
        // Takes the first clickable node whose text matches, ignoring case, across all roots;
        // throws if there is none.
        val node = composeRoots(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.equals(text, ignoreCase = true) }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.idle()
    }

    @Test
    fun demoModeOnAndOff() {
        val watchManager = ProviderFactory.watch.watchManager
        watchManager.whatsNewStorage.markUpdateAsSeen()
        val activity = AppHost.startLauncher().get() as MainActivity
        val root = activity.window.decorView
        val standIn = StandInWatch()
        val connected = KronabyApplication.scope.launch { watchManager.connect(standIn) }
        assertTrue(awaitUntil { connected.isCompleted })
        // The label is in capitals on screen.
        val label = activity.getString(R.string.demo_corner_label).uppercase()

        // The enable sheet is opened straight from the activity.
        activity.showEnableDemoModeBottomDialog()
        AppHost.idle()
        // The confirm button lives in the sheet's dialog window, not in the activity's.
        click(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.demo_confirm_button_enable_demo_mode))
        assertTrue(awaitUntil { watchManager.demoModeProvider.demoMode.value == DemoMode.Enabled.Ready })
        // Enabling writes 1 to the watch's demo_mode.
        assertEquals(1, standIn.lastWritten("demo_mode")?.asInt())
        assertTrue(awaitUntil { label in AppHost.texts(root) })

        click(root, label)
        click(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.demo_leave_demo_mode))
        // Leaving must write 0 and remove the label; both are checked in one wait.
        assertTrue(awaitUntil { standIn.lastWritten("demo_mode")?.asInt() == 0 && label !in AppHost.texts(root) })
        assertEquals(DemoMode.Disabled, watchManager.demoModeProvider.demoMode.value)
    }
}
