/*
 * Builds the detail screen for the workout watch app, where the user can assign or unassign
 * workout as the watch's quick action. WorkoutScreen reads the current quick action from the
 * watch's behaviour manager and marks the screen selected when its id matches the plugin's
 * behaviour. It passes that flag and the set and remove callbacks to the stateless
 * WorkoutContainer, which lays out the header, description and quick-action panel in one scrolling
 * column. The preview drives the same container with fixed values.
 */
package com.ixlanor.secondo.behaviour.workout

import androidx.annotation.DrawableRes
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.display.WatchApp

/**
 * Renders the stateless container with fixed arguments and no-op callbacks, so the preview needs
 * no plugin or watch connection.
 */
@Preview(showSystemUi = true)
@Composable
private fun QuickAssignPreview() = PreviewWithLocals(FestinaComposeThemeProvider) {
    WorkoutContainer(
        title = "Workout",
        iconResourceId = R.drawable.logo_workout_pascal_rev_b,
        slot = Slot.TopPusher,
        selected = true,
        onSetQuickAction = {},
        onRemoveQuickAction = {},
    )
}

@Composable
private fun WorkoutContainer(
    title: String,
    @DrawableRes iconResourceId: Int,
    slot: Slot,
    selected: Boolean = false,
    onSetQuickAction: () -> Unit,
    onRemoveQuickAction: () -> Unit,
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(
                state = scrollState,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        Spacer(modifier = Modifier.height(20.dp))

        HeaderWithIcon(
            painter = painterResource(id = iconResourceId),
            title = title,
        )
        Spacer(modifier = Modifier.height(32.dp))

        WorkoutDescription()

        // The assigned state and both button callbacks come straight from the caller, so this
        // container only displays the state and never changes it.
        QuickActionPascalContainer(
            isAssigned = selected,
            title = title,
            onAssignClicked = onSetQuickAction,
            onUnAssignClicked = onRemoveQuickAction,
        ) {
            WorkoutMorseContainer(
                selected = selected,
                slot = slot,
            )
        }
    }
}

@Composable
private fun WorkoutDescription() {
    Column(
        modifier = Modifier.padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.detail_watch_app_workout_description),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.detail_watch_app_workout_location_title),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.detail_watch_app_workout_location_text),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )
    }
}

@Composable
private fun WorkoutMorseContainer(
    selected: Boolean,
    slot: Slot,
) {
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The selected flag is passed as hidePusher, so what the header shows for the pusher
        // follows the assignment state.
        MorseHeader(
            hidePusher = selected,
            slot = slot,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Workout is listed as a single row with a one-dot pattern.
        MorseRow(
            title = stringResource(R.string.display_app_quick_action_workout),
            pattern = ".",
            hideSpacer = true,
        )
    }
}

@Composable
fun WorkoutScreen(
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    slot: Slot,
    watch: WatchProvider,
) {
    // If the plugin's behaviour is not a WatchApp, the composable returns early and draws nothing.
    val behaviour = behaviourPlugin.behaviour as? WatchApp ?: return

    // The collection is lifecycle-aware and starts at null, so the screen shows as unselected
    // until the flow emits its first quick action.
    val quickAction = watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null).value
    // For example, if the flow emits a quick action whose id equals behaviour.id, selected is
    // true. A null or different quick action gives false.
    val selected = quickAction?.id == behaviour.id

    // The callbacks only ask the manager to change the quick action. The selected state updates
    // later, when quickActionFlow emits the new value.
    WorkoutContainer(
        title = stringResource(behaviourPlugin.nameId),
        iconResourceId = behaviourPlugin.iconResourceId,
        slot = slot,
        selected = selected,
        onSetQuickAction = { watch.watchManager.behaviours.setQuickAction(behaviour) },
        onRemoveQuickAction = { watch.watchManager.behaviours.removeQuickAction(behaviour) },
    )
}
