/*
 * Renders the camera behaviour's settings screen in Compose. CameraScreen turns the plugin's
 * behaviour into a WatchApp and watches the current quick action to tell whether the camera holds
 * it. It picks a Lottie animation by slot and hands everything to CameraContainer. CameraContainer
 * shows a header and description, then a quick-action container when enabled or an animation
 * container when not. Both paths end in the same Morse body. Assign and unassign clicks go back to
 * the watch manager through the onAdd and onRemove lambdas.
 */
package com.ixlanor.secondo.behaviour.camera

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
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

@Composable
internal fun CameraContainer(
    enabled: Boolean,
    animationPath: String,
    isQuickActionActive: Boolean,
    title: String,
    iconResId: Int,
    slot: Slot,
    onAdd: () -> Unit,
    onRemove: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        HeaderWithIcon(painter = painterResource(iconResId), title = title)
        Spacer(modifier = Modifier.height(32.dp))

        Text(
            stringResource(R.string.camera_description_ios),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onBackground,
            modifier = Modifier.padding(horizontal = 32.dp)
        )

        // The enabled flag chooses between two layouts: the assignable quick-action container when
        // enabled, otherwise the animated hybrid container.
        if (enabled) {
            QuickActionPascalContainer(
                isAssigned = isQuickActionActive,
                title = title,
                onAssignClicked = onAdd,
                onUnAssignClicked = onRemove,
            ) {
                // In the enabled layout the Morse body sits directly inside the quick-action
                // container, with no card background or tutorial.
                CameraMorseBody(enabled, slot)
            }
        } else {
            QuickActionHybridContainer(
                mutableListOf(
                    LottieAnimationData(
                        animation = animationPath,
                        description = stringResource(
                            R.string.camera_animation_description,
                        ),
                    ),
                ),
            ) {
                // The disabled layout uses the wrapped variant, which adds the card background and
                // the tutorial below it.
                CameraMorseContainer(enabled, slot)
            }
        }
    }
}

@Composable
private fun CameraMorseBody(enabled: Boolean, slot: Slot) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(enabled, slot, stringResource(R.string.pusher))
        // Only one action row is listed, pairing the take-photo label with the "." pattern.
        MorseRow(stringResource(R.string.take_photo), ".", true)
    }
}

@Composable
private fun CameraMorseContainer(enabled: Boolean, slot: Slot) {
    // The card draws the graph_background drawable behind the Morse body.
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        CameraMorseBody(enabled, slot)
    }
    // The tutorial is emitted after the card, so it appears below it in the caller's column rather
    // than inside the card.
    MorseTutorial()
}

@Composable
fun CameraScreen(
    enabled: Boolean,
    slot: Slot,
    watch: WatchProvider,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
) {
    // If the behaviour is not a WatchApp, the function returns before composing anything, leaving
    // the screen empty.
    val camera = (behaviourPlugin.behaviour as? WatchApp) ?: return

    // The state starts at null until the flow emits, so the camera first shows as unassigned and
    // then recomposes. Collection pauses while the lifecycle is below STARTED.
    val quickActionApp = watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null)
    // A null quick action or a different id both give false.
    val isQuickActionActive = quickActionApp.value?.id == camera.id

    // Only BottomPusher selects the bottom animation; every other slot uses the top one.
    val file = when (slot) {
        Slot.BottomPusher -> LottieFile.DvCameraBottom
        else -> LottieFile.DvCameraTop
    }
    // The callbacks only ask the watch manager to change the assignment and keep no local copy.
    // The highlighted state updates only once the quick-action flow emits the new value.
    CameraContainer(
        enabled = enabled,
        animationPath = file.path,
        isQuickActionActive = isQuickActionActive,
        title = stringResource(behaviourPlugin.nameId),
        iconResId = behaviourPlugin.iconResourceId,
        slot = slot,
        onAdd = { watch.watchManager.behaviours.setQuickAction(camera) },
        onRemove = { watch.watchManager.behaviours.removeQuickAction(camera) },
    )
}

/**
 * Composes just CameraMorseContainer, enabled and on BottomPusher, inside the app theme, without
 * CameraScreen or a WatchProvider.
 */
@Composable
private fun CameraScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        CameraMorseContainer(enabled = true, slot = Slot.BottomPusher)
    }
}
