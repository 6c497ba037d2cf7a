/*
 * Renders the watch battery behaviour screen in Compose. WatchBatteryScreen looks up the
 * WatchFaceBehavior for the given type, derives slot scales from the watch capabilities, behaviour
 * and slot, and builds a list with at most one watch-face preview page. It passes these and the
 * percentage text to WatchBatteryContainer. That lays out a scrolling column of header,
 * description and percentage above a WatchPager whose extra content is a Morse card plus tutorial.
 * The card's rows depend on whether a main-complication slot and a 0–100 scale are present.
 */
package com.ixlanor.secondo.behaviour.watchbattery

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
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.watch.watchRotation
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchScreen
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

@Composable
fun WatchBatteryContainer(slotCapabilities: List<SlotScale>, watchScreens: List<@Composable () -> Unit>, watchBatteryPercentage: String) {
    Column(
        modifier = Modifier.fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))

        HeaderWithIcon(
            painter = painterResource(id = R.drawable.ic_watch_battery),
            title = stringResource(R.string.watch_battery),
        )

        Spacer(Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.behaviour_name_watch_battery_description),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onBackground,
            modifier = Modifier
                .padding(horizontal = 32.dp),
        )

        Spacer(Modifier.height(72.dp))

        Text(
            style = MaterialTheme.typography.h3,
            color = MaterialTheme.colors.onBackground,
            text = watchBatteryPercentage,
        )

        WatchPager(watchScreens) {
            WatchBatteryMorseContainer(slotCapabilities)
        }
    }
}

/**
 * A single MainComplication entry on a ZeroToHundred scale makes both Morse sections render, while
 * the empty screen list previews the pager with no watch face.
 */
@Preview
@Composable
private fun WatchBatteryContainerPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        WatchBatteryContainer(
            slotCapabilities = listOf(
                SlotScale(Slot.MainComplication, Scale.ZeroToHundred),
            ),
            watchScreens = listOf(),
            watchBatteryPercentage = "100%",
        )
    }
}

@Composable
private fun WatchBatteryMorseBody(capabilities: List<SlotScale>) {
    // Either main complication variant counts, so the crown section appears for MainComplication
    // as well as MainComplicationDouble.
    val hasMainSlot = capabilities.any { it.slot == Slot.MainComplication || it.slot == Slot.MainComplicationDouble }
    val hasZeroToHundred = capabilities.any { it.scale == Scale.ZeroToHundred }
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (hasMainSlot) {
            MorseHeader(false, title = stringResource(R.string.crown_bold))
            // The spacer is hidden when no sub-dial section follows, so the crown row never leaves
            // a trailing gap. The slot argument is non-null only if MainComplicationDouble is
            // present: capabilities with just MainComplication pass null.
            MorseRow(
                title = stringResource(R.string.behaviour_name_watch_battery_crown),
                pattern = ".",
                hideSpacer = !hasZeroToHundred,
                slot = capabilities.find { it.slot == Slot.MainComplicationDouble }?.slot,
            )
        }
        if (hasZeroToHundred) {
            MorseTitle(stringResource(R.string.sub_dial))
            // As the last possible row it always hides its spacer, and it passes an empty Morse
            // pattern.
            MorseRow(
                title = stringResource(R.string.behaviour_name_watch_battery_sub_dial),
                pattern = "",
                hideSpacer = true,
            )
        }
    }
}

@Composable
private fun WatchBatteryMorseContainer(capabilities: List<SlotScale>) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        WatchBatteryMorseBody(capabilities)
    }
    // The tutorial follows the card inside the same WatchPager content lambda.
    MorseTutorial()
}

@Composable
fun WatchBatteryScreen(
    slot: Slot,
    watch: WatchProvider,
    behaviourType: String,
    behaviour: Behaviour,
    watchBatteryPercentage: String,
) {
    // The unchecked cast requires behaviourType to resolve to a WatchFaceBehavior; any other
    // result, including null, makes it throw.
    val watchFaceBehavior = ProviderFactory.watch.behaviours.getBehaviour(behaviourType) as WatchFaceBehavior
    // These slot scales drive both the preview decision below and the rows of the Morse card.
    val slots = SlotScalesHelper.getSlotScales(watch.capabilities, behaviour, slot)

    // The watch face preview is shown only when a main complication or a 0-100 scale is available
    val list: List<@Composable () -> Unit> =
        if (slots.any { slotScale -> slotScale.slot == Slot.MainComplication || slotScale.slot == Slot.MainComplicationDouble || slotScale.scale == Scale.ZeroToHundred }) {
            listOf(
                {
                    // The rotation comes from the resolved behaviour and the screen's own slot,
                    // not from the computed slot scales.
                    WatchScreen(
                        R.drawable.percent,
                        R.drawable.big_hand_android,
                        null,
                        watchRotation(watchFaceBehavior, slot),
                    )
                }
            )
        } else {
            // This uses the same two conditions the Morse body checks. For example, slots with
            // neither a main complication nor a 0–100 scale yield no preview page and an empty
            // Morse card body.
            emptyList()
        }
    WatchBatteryContainer(slots, list, watchBatteryPercentage)
}
