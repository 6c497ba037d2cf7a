package com.ixlanor.secondo.behaviour

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.behaviour.imgprev.ImagePreviewStorage
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.behaviour.imagepreview.ImagePreview
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.Parameter
import com.ixlanor.watch.display.toBitmap
import com.ixlanor.watch.image.decodeToMitmap
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The image preview: an imported picture, converted to the watch's image format, is drawn on the display watch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ImagePreviewTest {
    private val standIn = StandInWatch(capabilities = mapOf("display" to 1, "gl4" to 1, "fw_apps" to listOf(AppId.DailyGoals.code)))

    /**
     * Polls the condition every 20 ms for up to 30 s, calling ComposeHost.advance(20) between
     * checks; the final assertTrue checks it once more, so a condition still false at the deadline
     * fails the test.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ComposeHost.advance(20)
        }
        assertTrue(condition())
    }

    /**
     * Depth-first search for the first ViewRootForTest under a view, whose semantics tree the test
     * queries; returns null when none is found.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun anImportedPictureIsConvertedAndDrawnOnTheWatch() {
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        val activity = AppHost.startLauncher().get() as MainActivity
        // The connection runs on the application scope and is not awaited, so the next line polls
        // until the watch is ready.
        KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(standIn) }
        until { ProviderFactory.watch.watch.state.value == WatchState.Ready && ProviderFactory.watch.hasDisplay }
        // Red on the left, blue on the right.
        val picture = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).apply {
            // Columns 0 to 7 are red and 8 to 15 blue; the checks at x 2 and x 12 sit well inside
            // each half.
            for (x in 0 until 16) for (y in 0 until 8) setPixel(x, y, if (x < 8) Color.RED else Color.BLUE)
        }
        ImagePreviewStorage.saveBitmap("picture", picture, activity)

        // Both !! throw if no plugin or no fragment is returned for ImagePreview.TYPE.
        activity.gotoNextFragment(ProviderFactory.getBehaviourFactory().getPlugin(ImagePreview.TYPE)!!.createFragment(Slot.Unknown)!!)
        ComposeHost.advance(500)
        // The fragment just pushed is the last one in the manager.
        val screen = activity.supportFragmentManager.fragments.last().requireView()
        // A tap on the imported picture (the one node besides the position fields that takes a long press) selects it.
        composeRoot(screen)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .single { it.config.getOrNull(SemanticsActions.OnLongClick) != null && it.config.getOrNull(SemanticsActions.SetText) == null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        until { !ComposeHost.isDisabled(screen, "Upload & set image") }
        ComposeHost.click(screen, "Upload & set image")

        until { standIn.views(AppId.ImagePreview.code).isNotEmpty() }
        // Exactly one view must have been written, and in it exactly one entry holding the image
        // parameter; single throws otherwise.
        val image = standIn.views(AppId.ImagePreview.code).single().single { Parameter.Image.id in it }
        val shown = image.getValue(Parameter.Image.id).asByteArray().decodeToMitmap().toBitmap()
        assertEquals(16 to 8, shown.width to shown.height)
        assertEquals(Color.RED, shown.getPixel(2, 4))
        assertEquals(Color.BLUE, shown.getPixel(12, 4))
    }
}
