/*
 * Builds the step-goal activity screen for a watch. StepsScreen derives the slot scales for the
 * chosen slot and behaviour, picks the activation button label from the onboarding setting, and
 * prepares at most one watch preview. StepsContainer lays these out in a scrolling column: header,
 * description, button, caption and step percentage, ending in a WatchPager. The pager's extra
 * content is a morse legend card built by StepsMorseBody, which lists only the slots that can show
 * step goal progress.
 */
package com.ixlanor.secondo.behaviour.steps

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
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.screens.details.watch.watchRotation
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot
import com.ixlanor.watch.SlotScalesHelper
import com.ixlanor.watch.SlotScalesHelper.SlotScale
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import com.ixlanor.watch.device.Scale

/**
 * Holds no state apart from the remembered scroll position. The percentage, button label, slot
 * scales and preview screens all come from StepsScreen, and the click is forwarded unchanged.
 */
@Composable
private fun StepsContainer(
    stepsPercentage: String,
    activateText: String,
    slotScales: List<SlotScale>,
    onActivateClick: () -> Unit,
    screens: List<@Composable () -> Unit>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(
            painter = painterResource(id = R.drawable.ic_daily_hundred),
            title = stringResource(R.string.daily_hundred),
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.activity_description),
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 32.dp),
        )
        Spacer(Modifier.height(48.dp))
        ButtonOutlined(
            onClick = { onActivateClick() },
        ) {
            CapsText(activateText)
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.activity_description_small_not_activated),
            style = MaterialTheme.typography.caption,
        )
        Spacer(Modifier.height(72.dp))
        Text(
            text = stepsPercentage,
            style = MaterialTheme.typography.h3,
        )
        // The pager receives the preview screens, and its trailing lambda supplies the morse
        // legend card built from the same slot scales.
        WatchPager(screens) { StepsMorseContainer(slotScales) }
    }
}

@Composable
@Preview
private fun StepsContainerPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        // With empty lists, StepsMorseBody would render only its header and the pager gets no
        // preview screens.
        StepsContainer("50 %", "Activate", emptyList(), {}, emptyList())
    }
}

@Composable
private fun StepsMorseBody(
    slotScales : List<SlotScale>,
) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(true)

        // A scale that is neither a main complication slot nor ZeroToHundred adds nothing. The
        // last-row flag compares each entry with slotScales.last() by equality; an empty list
        // never reaches last() because forEach does not run.
        slotScales.forEach { slotScale ->
            when {
                // MainComplicationDouble is tested in addition to isMainComplicationSlot, so both
                // lead to the crown entry.
                slotScale.slot.isMainComplicationSlot() || slotScale.slot == Slot.MainComplicationDouble -> {
                    MorseTitle(stringResource(id = R.string.crown_bold))
                    // The crown row passes "." and the slot itself, while the sub-dial row below
                    // passes "" and no slot.
                    MorseRow(
                        stringResource(R.string.show_step_goal_progress),
                        ".",
                        slotScales.last() == slotScale,
                        slotScale.slot,
                    )
                }
                else -> {
                    // For example, a sub-dial whose scale is not ZeroToHundred falls through with
                    // no title and no row.
                    if (slotScale.scale == Scale.ZeroToHundred) {
                        MorseTitle(stringResource(id = R.string.sub_dial))
                        MorseRow(
                            stringResource(R.string.show_step_goal_progress),
                            "",
                            slotScales.last() == slotScale,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun StepsMorseContainer(slotScales: List<SlotScale>) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        StepsMorseBody(slotScales)
    }
    // The tutorial is emitted after the card, outside its nine-patch background.
    MorseTutorial()
}

@Composable
fun StepsScreen(slot: Slot, watch: WatchProvider, behaviourType: String, behaviour: Behaviour, stepsPercentage: String, onActivateClick: () -> Unit) {
    // Recomputed on every recomposition; the result drives both the legend rows and the preview
    // filter below.
    val slotScales = SlotScalesHelper.getSlotScales(watch.capabilities, behaviour, slot)

    // The behaviour is looked up by its type string from ProviderFactory rather than taken from
    // the behaviour argument. The cast throws if that entry is not a WatchFaceBehavior.
    val behavior = ProviderFactory.watch.behaviours.getBehaviour(behaviourType) as WatchFaceBehavior

    // Once onboarding is completed the label offers to open activity, otherwise to activate it;
    // the click handler is the same in both cases.
    val activateText = stringResource(
        if (ProviderFactory.settingProvider.activityOnboardingCompleted) R.string.open_activity else R.string.activity_activate,
    )

    // Only the first slot that can show the step goal gets a watch preview
    val screens = slotScales
        .filter { it.slot.isMainComplicationSlot() || it.scale == Scale.ZeroToHundred }
        .take(1)
        .map {
            // The element is ignored. The preview always uses the percent dial, the big hand
            // drawable and a rotation computed from the slot parameter with the looked-up
            // behaviour.
            @Composable {
                WatchScreen(
                    R.drawable.percent,
                    R.drawable.big_hand_android,
                    null, watchRotation(behavior, slot),
                )
            }
        }

    StepsContainer(stepsPercentage, activateText, slotScales, onActivateClick, screens)
}
