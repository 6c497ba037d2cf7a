/*
 * Lays out the scrollable timer help page: a titled header, a description and, only when
 * hasQuickAction is false, a container pairing Lottie animations with a card of crown and pusher
 * Morse patterns. TimerScreen passes its flags down to TimerMorseContainer, which wraps
 * TimerMorseBody in a card and adds the tutorial. The increase/decrease capability drives both
 * halves, adding a second animation and the two pusher sections, so animations and rows stay in
 * step.
 */
package com.ixlanor.secondo.behaviour.timer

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
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot

@Composable
fun TimerScreen(iconResourceId: Int, hasQuickAction: Boolean, hasIncreaseDecreaseTimer: Boolean, slot: Slot) {
    // rememberScrollState keeps the scroll offset across recompositions, so redrawing the page
    // does not jump back to the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        HeaderWithIcon(painterResource(iconResourceId), stringResource(R.string.timer_title))
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.timer_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onBackground,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // With a quick action present, the page ends after the description, and no animations,
        // Morse card or tutorial are shown.
        if (!hasQuickAction) {
            // The setting animation is always first and the adjusting one is appended only with
            // the capability, so false gives [DvTimer1] and true gives [DvTimer1, DvTimer2].
            val animationList = mutableListOf(
                LottieAnimationData(LottieFile.DvTimer1.path, stringResource(R.string.timer_animation_title_setting_timer)),
            )
            if (hasIncreaseDecreaseTimer) {
                animationList.add(LottieAnimationData(LottieFile.DvTimer2.path, stringResource(R.string.timer_animation_title_adjusting_timer)))
            }

            QuickActionHybridContainer(
                animationList,
                content = { TimerMorseContainer(hasIncreaseDecreaseTimer, slot) },
            )
        }
    }
}

@Composable
private fun TimerMorseContainer(hasIncreaseDecreaseTimer: Boolean, slot: Slot) {
    // This function has no layout of its own, so the card and the tutorial after it are emitted as
    // siblings into whatever layout the container gives its content.
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
        content = { TimerMorseBody(hasIncreaseDecreaseTimer, slot) },
    )
    MorseTutorial()
}

@Composable
private fun TimerMorseBody(hasIncreaseDecreaseTimer: Boolean, slot: Slot) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(false, slot, stringResource(R.string.crown_bold))
        MorseRow(pattern = ".", title = stringResource(R.string.switch_to_timer), slot = slot)
        MorseRow(pattern = "-", title = stringResource(R.string.increase_time))
        // The last visible row drops its trailing spacer. Without the capability that is this
        // reset row; with it, it is the bottom pusher's ".." row below.
        MorseRow(pattern = "..", title = stringResource(R.string.timer_reset), hideSpacer = !hasIncreaseDecreaseTimer)

        if (hasIncreaseDecreaseTimer) {
            // Each pusher maps "." to the small step and ".." to the large one, with increase on
            // the top pusher and decrease on the bottom.
            MorseTitle(title = stringResource(R.string.top_pusher))
            MorseRow(pattern = ".", title = stringResource(R.string.timer_increase_small))
            MorseRow(pattern = "..", title = stringResource(R.string.timer_increase_large))
            MorseTitle(title = stringResource(R.string.bottom_pusher))
            MorseRow(pattern = ".", title = stringResource(R.string.timer_decrease_small))
            MorseRow(pattern = "..", title = stringResource(R.string.timer_decrease_large), hideSpacer = true)
        }
    }
}

@Preview
@Composable
private fun TimerScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        // The preview values take the branch with no quick action and full capability, so both
        // animations and both pusher sections render.
        TimerScreen(R.drawable.ic_timer, false, true, Slot.BottomPusher)
    }
}
