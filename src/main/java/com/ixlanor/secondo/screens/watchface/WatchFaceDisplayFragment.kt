/*
 * Hosts the watch-face editor screen. It builds a WatchFaceViewModel that reads and writes the
 * display watch's displayConfig through two lambdas, collects its UI state with the lifecycle, and
 * passes that state and a set of callbacks to WatchFaceScreen. Most callbacks update the view
 * model and then play long-press haptic feedback. Watch layout comes from the HideWatchLayouter
 * delegate, except for hideWatch.
 */
package com.ixlanor.secondo.screens.watchface

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.watch.HideWatchLayouter
import com.ixlanor.secondo.screens.watch.WatchViewLayouter
import com.ixlanor.watch.AppColorType
import com.ixlanor.watch.DisplayWatch

class WatchFaceDisplayFragment : ComposeFragment(), WatchViewLayouter by HideWatchLayouter() {

    override val name: String = "WatchFaceDisplayFragment"

    private fun HapticFeedback.play() {
        performHapticFeedback(HapticFeedbackType.LongPress)
    }

    @Composable
    override fun ComposeContent() {
        val feedback = LocalHapticFeedback.current
        // The cast requires the provided watch to be a DisplayWatch, or first composition throws
        // ClassCastException.
        val watch = remember { ProviderFactory.watch.watch as DisplayWatch }
        // The lambdas read displayConfig at call time, so the view model always sees the watch's
        // current value.
        val viewModel = remember { WatchFaceViewModel({ watch.displayConfig }, { watch.displayConfig = it }) }
        // The watch's highlight colour, read once and kept, so later colour changes are not picked up.
        val highlightColor = remember { ProviderFactory.themeProvider.appColorManager.getColor(AppColorType.Highlight) }
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        WatchFaceScreen(
            uiState = uiState,
            tint = WatchFaceTint.from(highlightColor),
            onGroupSelected = {
                viewModel.selectGroup(it)
                feedback.play()
            },
            onWatchFaceSelected = { group, watchFace ->
                viewModel.selectWatchFaceForGroup(group, watchFace)
                feedback.play()
            },
            onSlotSelected = {
                viewModel.selectComplicationSlot(it)
                feedback.play()
            },
            onAppSelected = viewModel::assignComplication,
            onBack = { mainController.goBack() },
        )
    }

    /**
     * Overrides only this delegated member, and Kotlin routes every other WatchViewLayouter member
     * to HideWatchLayouter.
     */
    override fun hideWatch(): Int = 1
}
