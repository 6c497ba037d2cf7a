/*
 * Builds the screen for a watch behaviour that saves the current location. From it the user can
 * make that behaviour the quick action on a pusher slot, remove it, or open the saved locations.
 * RememberThisSpotScreen collects the watch's quick-action flow and the location flow, works out
 * whether this behaviour is the assigned one, and passes plain values and callbacks to
 * RememberThisSpotContainer. The container picks one of two layouts from isMorse. Both layouts
 * wrap the same Morse body, which the preview also renders.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
internal fun RememberThisSpotContainer(
    isMorse: Boolean,
    isActive: Boolean,
    title: String,
    iconResId: Int,
    animationPath: String,
    slot: Slot,
    location: String,
    onClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onLocationsClick: () -> Unit,
) {
    // The whole screen content sits in one vertically scrolling column, so long descriptions or
    // location text scroll instead of being cut off.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        HeaderWithIcon(painterResource(iconResId), title)
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            modifier = Modifier.padding(horizontal = 32.dp),
            text = stringResource(id = R.string.remember_this_spot_description),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onBackground,
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth(),
            text = stringResource(id = R.string.saved_locations_button),
            style = MaterialTheme.typography.h3,
            color = MaterialTheme.colors.onBackground,
        )
        // The entire row is the tap target for onLocationsClick, not just the chevron, and it
        // shows no ripple.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .noRippleClickable { onLocationsClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.alpha(0.7f),
                text = location,
                style = MaterialTheme.typography.caption,
            )
            // Weight 1f takes all leftover width in the row, which pushes the chevron to the right
            // edge whatever the length of the location text.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = null,
                tint = MaterialTheme.colors.primary
            )
        }
        // Only the Morse branch uses isActive, onClick and onRemoveClick. The hybrid branch shows
        // an animation and the Morse card without assign or remove controls.
        if (isMorse) {
            // Assignment state and both callbacks come from RememberThisSpotScreen, so tapping
            // assign or unassign changes the watch's quick action. isActive then updates through
            // the collected flow.
            QuickActionPascalContainer(
                isAssigned = isActive,
                title = title,
                onAssignClicked = onClick,
                onUnAssignClicked = onRemoveClick,
            ) {
                RememberThisSpotMorseBody(isMorse, slot)
            }
        } else {
            // The animation list is rebuilt on each recomposition and always holds exactly one
            // entry, using the slot-specific path and a localized description.
            QuickActionHybridContainer(
                mutableListOf(
                    LottieAnimationData(
                        animation = animationPath,
                        description = stringResource(R.string.remember_this_spot_animation_description)
                    )
                )
            ) {
                // isMorse is always false in this branch, so the header inside is drawn in its
                // non-Morse form.
                RememberThisSpotMorseContainer(isMorse, slot)
            }
        }
    }
}

@Composable
private fun RememberThisSpotMorseBody(
    isMorse: Boolean,
    slot: Slot,
) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MorseHeader(isMorse, slot, stringResource(R.string.pusher))
        // Pairs the save-location label with the "." pattern.
        MorseRow(stringResource(R.string.save_your_current_location), ".", true)
    }
}

@Composable
private fun RememberThisSpotMorseContainer(
    isMorse: Boolean,
    slot: Slot,
) {
    // The Morse body sits on a nine-patch card, and the tutorial follows outside the card as a
    // separate element.
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        RememberThisSpotMorseBody(isMorse, slot)
    }
    MorseTutorial()
}

@Composable
fun RememberThisSpotScreen(
    isMorse: Boolean,
    slot: Slot,
    watch: WatchProvider,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    onLocationsClick: () -> Unit,
    location: MutableStateFlow<String>,
) {
    // The safe cast leaves behaviour null when the plugin's behaviour is not a WatchApp. In that
    // case onClick does nothing.
    val behaviour = behaviourPlugin.behaviour as? WatchApp
    // Starts as null until the first emission. Collection is tied to the lifecycle, so it pauses
    // while the screen is not at least started.
    val quickAction = watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null).value
    // isActive is true when the watch's current quick action has the same id as this behaviour.
    val isActive = quickAction?.id == behaviour?.id
    // Delegated state: the screen recomposes each time the location flow emits a new string.
    val currentLocation by location.collectAsStateWithLifecycle()

    RememberThisSpotContainer(
        isMorse = isMorse,
        isActive = isActive,
        title = stringResource(behaviourPlugin.nameId),
        iconResId = behaviourPlugin.iconResourceId,
        animationPath = (if (slot == Slot.BottomPusher) LottieFile.DvRemspotBottom else LottieFile.DvRemspotTop).path,
        slot = slot,
        location = currentLocation,
        onClick = { behaviour?.let { watch.watchManager.behaviours.setQuickAction(it) } },
        onRemoveClick = { watch.watchManager.behaviours.removeQuickAction(behaviour) },
        onLocationsClick = onLocationsClick,
    )
}

/**
 * Renders only the non-Morse card for the bottom pusher inside the app theme, so the preview needs
 * no watch, plugin or flows.
 */
@Preview
@Composable
private fun RememberThisSpotScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        RememberThisSpotMorseContainer(false, Slot.BottomPusher)
    }
}
