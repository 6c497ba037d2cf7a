/*
 * Builds the stopwatch page in Compose. StopWatchScreen collects the total-time flow, resolves the
 * title and icon from the behaviour plugin, and passes plain values to StopWatchContainer. That
 * container always shows the header and description. Only while the stopwatch is not running does
 * it add the last recorded time row, the quick-action animations and the Morse guide card for the
 * given slot. The Morse card is a nine-patch background around StopWatchMorseBody, followed by the
 * tutorial.
 */
package com.ixlanor.secondo.behaviour.stopwatch

import androidx.annotation.DrawableRes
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

import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
private fun StopWatchMorseBody(slot: Slot) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the crown header and the first row receive the slot; the pusher rows below pass
        // null.
        MorseHeader(false, slot, stringResource(R.string.crown_bold))
        // Every row in this guide uses the same "." string; the rows differ only in label, flag
        // and slot.
        MorseRow(stringResource(R.string.switch_to_stopwatch), ".", false, slot)
        MorseTitle(stringResource(R.string.top_pusher))
        MorseRow(stringResource(R.string.stopwatch_press_top_action_start_stop), ".", false, null)

        MorseTitle(stringResource(R.string.bottom_pusher))
        MorseRow(stringResource(R.string.stopwatch_press_bottom_action_reset), ".", false, null)
        MorseRow(stringResource(R.string.stopwatch_press_bottom_action_lap), ".", true, null)
    }
}

/**
 * Emits two siblings, the card and then MorseTutorial, with no wrapping layout of its own, so the
 * caller's content scope decides how they are arranged.
 */
@Composable
private fun StopWatchMorseContainer(slot: Slot) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        StopWatchMorseBody(slot)
    }
    MorseTutorial()
}

/**
 * Takes already-resolved strings and ids rather than flows or the plugin, so it can be driven
 * directly with fixed values.
 */
@Composable
internal fun StopWatchContainer(
    running: Boolean,
    title: String,
    @DrawableRes iconResourceId: Int,
    slot: Slot,
    onSessionClick: () -> Unit,
    totalTimeText: String,
) {
    // The fading top edge is applied before verticalScroll, so it applies to the scrolling column
    // as a whole rather than to the content that moves.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))

        HeaderWithIcon(painter = painterResource(iconResourceId), title = title)
        Spacer(Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.stopwatch_description),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 32.dp),
        )
        Spacer(Modifier.height(32.dp))
        // When running is true, only the spacer, header and description are drawn, and
        // onSessionClick cannot be reached from this screen.
        if (!running) {
            Text(
                text = stringResource(id = R.string.last_recorded_time),
                style = MaterialTheme.typography.h5,
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth(),
            )

            // The whole full-width row is the tap target, without a ripple, so tapping the time
            // text, the empty gap or the chevron all call onSessionClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .noRippleClickable {
                        onSessionClick()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = totalTimeText,
                    style = MaterialTheme.typography.body1,
                    modifier = Modifier.alpha(0.7F),
                )
                // In the Row this weighted spacer takes all leftover width, pushing the chevron to
                // the right edge whatever the length of the time text.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = null,
                    tint = MaterialTheme.colors.primary,
                )
            }

            // This list is rebuilt on every recomposition of this branch because it is not
            // remembered. Its two entries appear in the order listed: stopwatch use first, then
            // laps.
            val stopwatchQuickActionAnimations = mutableListOf(
                LottieAnimationData(
                    LottieFile.DvStopwatch1.path,
                    stringResource(R.string.stopwatch_animation_title_using_stopwatch),
                ),
                LottieAnimationData(
                    LottieFile.DvStopwatch2.path,
                    stringResource(R.string.stopwatch_animation_title_using_laps),
                ),
            )

            QuickActionHybridContainer(
                animations = stopwatchQuickActionAnimations,
            ) {
                // The trailing content handed to the quick-action container is the Morse card plus
                // its tutorial.
                StopWatchMorseContainer(slot)
            }
        }
    }
}

@Composable
fun StopWatchScreen(
    running: Boolean,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    slot: Slot,
    sessionClick: () -> Unit,
    totalTime: MutableStateFlow<String>,
) {
    // The text is collected only while the lifecycle is at least started. It starts from the
    // flow's current value, so an empty flow value gives an empty time row until a new string is
    // emitted.
    val currentSession by totalTime.collectAsStateWithLifecycle()
    StopWatchContainer(
        running = running,
        title = stringResource(behaviourPlugin.nameId),
        iconResourceId = behaviourPlugin.iconResourceId,
        slot = slot,
        onSessionClick = sessionClick,
        totalTimeText = currentSession,
    )
}

@Preview
@Composable
private fun StopWatchScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // Passing running as false makes the preview show the full layout, including the time row,
        // animations and Morse guide.
        val stopwatchPlugin = StopWatchBehaviourPlugin()
        StopWatchScreen(
            false,
            stopwatchPlugin,
            Slot.MainComplication,
            {},
            MutableStateFlow(""),
        )
    }
}
