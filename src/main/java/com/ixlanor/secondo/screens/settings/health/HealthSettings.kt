/*
 * Hosts the health settings screen as a Compose fragment. It builds a HealthSettingsViewModel from
 * the watch provider and follows the current watch's state to decide whether controls are
 * interactive. Google Fit, Health Connect and Strava UI states are passed to HealthSettingsScreen,
 * all sharing one bottom sheet opened through a single callback. Watch placement is delegated to a
 * HideWatchLayouter. The Health Connect animation flag can only be set through newInstance, before
 * the content is composed.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.healthconnect.HealthConnectStorage
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.pickerdialog.TimePickerShower
import com.ixlanor.secondo.screens.watch.HideWatchLayouter
import com.ixlanor.secondo.screens.watch.WatchViewLayouter
import com.ixlanor.secondo.widget.compose.whiteSpaceBackgroundCard
import com.ixlanor.watch.HealthSettingsViewModel
import com.ixlanor.watch.Watch
import com.ixlanor.watch.fitness.Bedtime
import kotlinx.coroutines.launch

public class HealthSettings : ComposeFragment(), WatchViewLayouter {

    private val watchLayouter = HideWatchLayouter()

    /**
     * Plain field, not Compose state, so it is read at composition and passed on as
     * showLastInstallAnimation.
     */
    private var showHealthConnectAnimation = false

    @Composable
    @Suppress("LongMethod")
    override fun ComposeContent() {
        // remember keeps one view model across recompositions instead of rebuilding it each time.
        val viewmodel = remember { HealthSettingsViewModel(ProviderFactory.watch.fitness(), ProviderFactory.watch.watchManager.preferences) }
        // Starts as false until the first real state arrives, so the screen is non-interactive at
        // first.
        val watchState by ProviderFactory.watch.watchManager.currentWatch.state.collectAsStateWithLifecycle(false)
        val coroutineScope = rememberCoroutineScope()
        val healthSettingsSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        // Only decides which content the hidden sheet holds until openBottomSheet picks another
        // type.
        var openSheet by remember { mutableStateOf(BottomSheetType.Walk) }

        val openBottomSheet: (BottomSheetType) -> Unit = { type: BottomSheetType ->
            coroutineScope.launch {
                // The type is set before show() so the sheet animates in with the requested
                // content rather than the previous one.
                openSheet = type
                healthSettingsSheetState.show()
            }
        }

        // The Unit key runs this once when the content enters composition, clearing the setup
        // badge in both the view model and the storage.
        LaunchedEffect(Unit) {
            HealthSettingsViewModel.updateSetupBadgeVisibility(false)
            HealthConnectStorage.showSettingsSetupBadge = false
        }

        val googlefit = rememberGoogleFitUIState(activityLauncher, openBottomSheet)
        val healthConnect = rememberHealthConnectUIState(activityLauncher, openBottomSheet)
        val strava = rememberStravaUIState(openBottomSheet)

        // Any other state, including the initial false, leaves the controls disabled.
        val interactive = watchState == Watch.WatchState.Ready || watchState == Watch.WatchState.Syncing

        HealthSettingsScreen(
            viewmodel = viewmodel,
            interactive = interactive,
            sheetState = healthSettingsSheetState,
            googlefit = googlefit,
            healthConnect = healthConnect,
            strava = strava,
            openBottomSheet = openBottomSheet,
            onBack = { mainController.goBack() },
            onEditTime = {
                coroutineScope.launch {
                    // The current bedtime seeds the picker, so a stored 22:30 opens it at hour 22,
                    // minute 30.
                    val previousTime = viewmodel.getBedTime()

                    TimePickerShower.showTimeEditDialog(this@HealthSettings, previousTime.hour, previousTime.minute) { hour, minute ->
                        coroutineScope.launch {
                            // The dialog callback runs outside the first coroutine, so saving
                            // needs a new launch.
                            viewmodel.setBedTime(Bedtime(hour, minute))
                        }
                    }
                }
            },
            openSheet = openSheet,
            showLastInstallAnimation = showHealthConnectAnimation,
        )
    }

    override val name: String = "HealthSettings"

    override fun hideWatch(): Int = 1
    override fun onWatchViewLayouted() = watchLayouter.onWatchViewLayouted()
    override fun onWatchViewUpdated(width: Int): Unit = watchLayouter.onWatchViewUpdated(width)
    override fun getWatchOffset(viewWidth: Int, viewHeight: Int, watchWidth: Int, watchHeight: Int): IntArray = watchLayouter.getWatchOffset(viewWidth, viewHeight, watchWidth, watchHeight)
    override fun getWatchOffset(viewWidth: Int, viewHeight: Int, watchWidth: Int, watchHeight: Int, padding: Int): IntArray = watchLayouter.getWatchOffset(viewWidth, viewHeight, watchWidth, watchHeight, padding)

    public companion object {
        public val paddingEdge: Dp = 4.dp
        // Indents section titles by the card's whitespace plus the 4dp edge and a further 16dp.
        public val paddingSectionTitle: Dp = whiteSpaceBackgroundCard + paddingEdge + 16.dp

        // Defaults to no animation when the caller gives no flag.
        public fun newInstance(showHealthConnectAnimation: Boolean = false): BaseFragment {
            return HealthSettings().apply {
                this.showHealthConnectAnimation = showHealthConnectAnimation
            }
        }
    }
}
