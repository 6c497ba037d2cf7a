/*
 * Builds the Compose settings screen for the music behaviour bound to a watch pusher slot.
 * MusicScreen takes the behaviour from the plugin, collects the current quick action from the
 * watch manager, and hands plain values and callbacks to MusicContainer. MusicContainer lays out a
 * scrolling header and description, then branches on isPascal: one branch wraps the morse table in
 * a quick action container with set and remove callbacks, the other shows Lottie animations above
 * the table drawn on a card, followed by a tutorial. MusicMorseBody lists the morse pattern for
 * each music command.
 */
package com.ixlanor.secondo.behaviour.music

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
private fun MusicContainer(
    isPascal: Boolean,
    isQuickAction: Boolean,
    title: String,
    iconResourceId: Int,
    slot: Slot,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    // Header, description and the branch content all sit in one scrolling column, so long
    // animation lists or tables scroll together rather than separately.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(painterResource(iconResourceId), title)
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.music_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )

        // Only the Pascal branch uses isQuickAction, onClick and onRemove; the other branch
        // ignores them.
        if (isPascal) {
            QuickActionPascalContainer(isQuickAction, title, onClick, onRemove) {
                // The table is placed directly in the container here, without the nine-patch card
                // used in the other branch.
                MusicMorseBody(true, slot)
            }
        } else {
            val lottieData = buildList {
                add(LottieAnimationData(LottieFile.DvMusicTop1.path, stringResource(R.string.music_animation_title_pause_and_play)))
                add(LottieAnimationData(LottieFile.DvMusicTop2.path, stringResource(R.string.music_animation_title_skip_track)))

                // The volume animation is added only when MusicProvider allows it, so the list
                // holds either two or three entries.
                if (MusicProvider.shouldShowVolumeControlDescription()) {
                    add(LottieAnimationData(LottieFile.DvMusicTop3.path, stringResource(R.string.volume_control)))
                }
            }
            QuickActionHybridContainer(lottieData) {
                MusicMorseContainer(slot)
            }
        }
    }
}

@Composable
private fun MusicMorseBody(isPascal: Boolean, slot: Slot) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(isPascal, slot, stringResource(R.string.pusher))
        MorseRow(stringResource(R.string.music_play_pause), ".", false)
        MorseRow(stringResource(R.string.music_next_track), "..", false)
        // Previous track is the only row whose third argument depends on the layout: true on the
        // card, false in the Pascal container.
        MorseRow(stringResource(R.string.music_previous_track), "...", !isPascal)
        MorseRow(stringResource(R.string.music_increase_volume), ".-", false)
        MorseRow(stringResource(R.string.music_decrease_volume), "..-", true)
    }
}

@Composable
private fun MusicMorseContainer(slot: Slot) {
    // The table is drawn over graph_background with 8 dp of padding around the card.
    BackgroundCardNinePatchBox(
        Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        MusicMorseBody(false, slot)
    }
    MorseTutorial()
}

@Composable
fun MusicScreen(isPascal: Boolean, watch: WatchProvider, slot: Slot, behaviourPlugin: BehaviourPlugin<Behaviour>) {
    val behaviour = behaviourPlugin.behaviour
    // The safe cast yields null when the behaviour is not a WatchApp; onClick then does nothing
    // and removeQuickAction receives null.
    val app = behaviour as? WatchApp
    // Collection starts from null, so the first frames see no quick action until the flow emits,
    // and it follows the lifecycle of the hosting owner.
    val quickAction = watch.watchManager.behaviours.quickActionFlow()
        .collectAsStateWithLifecycle(null).value
    // isQuickAction is true when the stored quick action's id matches this app's id, for example
    // both ids equal to the music app.
    MusicContainer(
        isPascal = isPascal,
        isQuickAction = quickAction?.id == app?.id,
        title = stringResource(behaviourPlugin.nameId),
        iconResourceId = behaviourPlugin.iconResourceId,
        slot = slot,
        onClick = { app?.also { watch.watchManager.behaviours.setQuickAction(it) } },
        onRemove = { watch.watchManager.behaviours.removeQuickAction(app) },
    )
}

/**
 * Renders the non-Pascal layout for the top pusher with a fixed title and no-op callbacks inside
 * the Festina theme.
 */
@Composable
private fun MusicScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        MusicContainer(
            isPascal = false,
            isQuickAction = false,
            title = "Music",
            iconResourceId = R.drawable.ic_behaviour_music,
            slot = Slot.TopPusher,
            onClick = {},
            onRemove = {},
        )
    }
}
