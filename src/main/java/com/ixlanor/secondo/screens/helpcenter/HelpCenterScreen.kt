/*
 * Shows one step of a guide from a HelpState. The private step() mapping picks the title, text and
 * button label, and the composable lays them out with animated texts, an optional arrow and a
 * button. A state with no mapping gives a null step: both texts then animate to a null id and no
 * button is drawn. The caller owns helpState and switchSide, and moves the guide on through the
 * button's callback.
 */
package com.ixlanor.secondo.screens.helpcenter

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.helpcenter.HelpState

/** What a step of the reconnect guide says, and the label of its button; null for a state with no step. */
private data class HelpStep(@StringRes val title: Int, @StringRes val body: Int, @StringRes val button: Int)

/**
 * Only the four listed states have a step. Every other HelpState value falls through else to null.
 */
private fun HelpState.step(): HelpStep? = when (this) {
    HelpState.START_GUIDE -> HelpStep(R.string.help_center_start_title, R.string.help_center_start_description, R.string.help_center_start_button)
    HelpState.BT_TOGGLE_INSTRUCTIONS -> HelpStep(R.string.help_center_bt_title, R.string.help_center_bt_description, R.string.help_center_bt_button)
    HelpState.BT_TOGGLE_WORKED -> HelpStep(R.string.help_center_bt_success_title, R.string.help_center_bt_success_description, R.string.general_ok)
    /**
     * FAQ_INSTRUCTIONS uses the texts named for a failed Bluetooth toggle, while BT_TOGGLE_WORKED
     * closes with the general OK label.
     */
    HelpState.FAQ_INSTRUCTIONS -> HelpStep(R.string.help_center_bt_failed_title, R.string.help_center_bt_failed_description, R.string.help_center_bt_failed_button)
    else -> null
}

/**
 * A step of the reconnect guide for [helpState]: its title and text slide in from the other side each time
 * [switchSide] flips, and with [showArrow] the Bluetooth step points up at the phone's quick settings. The button
 * moves the guide on ([onClickBluetoothToggle]).
 */
@Composable
fun HelpCenterScreen(
    helpState: HelpState,
    switchSide: Boolean = false,
    showArrow: Boolean = true,
    onClickBluetoothToggle: () -> Unit,
) {
    // Recomputed on every recomposition; it is only a when over the state.
    val step = helpState.step()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The arrow appears only for BT_TOGGLE_INSTRUCTIONS with showArrow true. In any other case
        // it takes no room, so the texts move up.
        if (showArrow && helpState == HelpState.BT_TOGGLE_INSTRUCTIONS) {
            Icon(painterResource(R.drawable.ic_chevron_up), contentDescription = null, tint = Color.Black, modifier = Modifier.size(32.dp))
        }
        // The target is the pair of title id and switchSide, so a change in either runs the
        // transition. For example, going from START_GUIDE to BT_TOGGLE_INSTRUCTIONS changes the
        // id, and flipping switchSide from false to true with the same step animates as well. The
        // spec is fixed: new content slides in from the right (offset +width) and old content
        // leaves to the left (-width), both with a fade.
        AnimatedContent(
            targetState = step?.title to switchSide,
            transitionSpec = { (slideInHorizontally { it } + fadeIn()) togetherWith (slideOutHorizontally { -it } + fadeOut()) },
            label = "title",
            content = ComposableSingletonsHelpCenterScreen.`lambda$-468625259`,
        )
        // The body uses the same key pattern and transition, so when a step changes the title and
        // body animate together.
        AnimatedContent(
            targetState = step?.body to switchSide,
            transitionSpec = { (slideInHorizontally { it } + fadeIn()) togetherWith (slideOutHorizontally { -it } + fadeOut()) },
            label = "body",
            content = ComposableSingletonsHelpCenterScreen.`lambda$-505794504`,
        )
        // With no step there is no button, so the guide cannot be moved on from this screen.
        step?.let {
            // Every step's button calls the same onClickBluetoothToggle, so the caller decides
            // what a click means for the current helpState.
            ButtonOutlined(onClick = onClickBluetoothToggle) { CapsText(stringResource(it.button), color = Color.Black) }
        }
    }
}
