/*
 * Builds the date behaviour screen. DateScreen looks up the slot scales for the watch's
 * capabilities, behaviour and slot, and turns each scale into a watch page. DateContainer then
 * lays out a header, a description, the displayed date, and a pager over those pages with a Morse
 * card. The pages and the Morse rows both take each slot scale through the same two cases, checked
 * in this order: main complication slot, then a ZeroToThirtyOne scale. A scale that matches
 * neither gets an empty page and no Morse row.
 */
package com.ixlanor.secondo.behaviour.date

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

@Composable
internal fun DateContainer(
    displayedDate: String,
    slotScales: List<SlotScale>,
    pages: List<@Composable () -> Unit>,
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
            painter = painterResource(id = R.drawable.ic_date),
            title = stringResource(id = R.string.date),
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.date_description),
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 32.dp),
        )

        Spacer(Modifier.height(72.dp))
        Text(displayedDate, style = MaterialTheme.typography.h3)

        // The pager receives one page per slot scale, plus a trailing composable that holds the
        // Morse card.
        WatchPager(pages) {
            DateMorseContainer(slotScales)
        }
    }
}

@Preview
@Composable
private fun DateContainerPreview() {
    // With both lists empty, the preview shows only the static text and no Morse rows.
    PreviewWithLocals(FestinaComposeThemeProvider) {
        DateContainer(
            displayedDate = "27",
            slotScales = emptyList(),
            pages = emptyList(),
        )
    }
}

@Composable
private fun DateMorseBody(list: List<SlotScale>) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(true)

        // Rows keep the order of the slot scales. list.last() is only reached inside forEach, so
        // an empty list never calls it.
        list.forEach {
            when {
                // The main slot check comes first, so a main slot with a ZeroToThirtyOne scale is
                // titled crown, not sub-dial.
                it.slot.isMainComplicationSlot() -> {
                    MorseTitle(stringResource(R.string.crown_bold))
                    // hideSpacer is true for the last entry, and also for any earlier entry that
                    // compares equal to it. Only this row is given its slot.
                    MorseRow(
                        title = stringResource(R.string.show_date),
                        pattern = ".",
                        hideSpacer = list.last() == it,
                        slot = it.slot,
                    )
                }
                it.scale == Scale.ZeroToThirtyOne -> {
                    MorseTitle(stringResource(R.string.sub_dial))
                    MorseRow(
                        title = stringResource(R.string.show_date),
                        pattern = ".",
                        hideSpacer = list.last() == it,
                    )
                }
            }
        }
    }
}

@Composable
private fun DateMorseContainer(list: List<SlotScale>) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        DateMorseBody(list)
    }
    // The tutorial sits after the background card and is not drawn inside it.
    MorseTutorial()
}

@Composable
fun DateScreen(
    slot: Slot,
    watch: WatchProvider,
    behaviourType: String,
    behaviour: Behaviour,
    displayedDate: String,
) {
    val capabilities = watch.capabilities
    // These scales drive both the pager pages and the Morse rows, so the two stay in step.
    val slotScales: List<SlotScale> = SlotScalesHelper.getSlotScales(capabilities, behaviour, slot)
    // behaviourType must resolve to a WatchFaceBehavior, or this cast throws.
    val behavior = ProviderFactory.watch.behaviours.getBehaviour(behaviourType) as WatchFaceBehavior
    val pages = slotScales.map { slotScale ->
        @Composable {
            if (slotScale.slot.isMainComplicationSlot()) {
                // The main complication page always uses the Slot.MainComplication rotation,
                // whatever slotScale.slot holds.
                WatchScreen(R.drawable.date_0_31, R.drawable.big_hand_android, null, behavior.watchRotation(Slot.MainComplication))
            } else if (slotScale.scale == Scale.ZeroToThirtyOne) {
                // A sub-dial page takes its rotation from its own slot and uses a separate dial
                // drawable.
                WatchScreen(R.drawable.date_0_31_1, R.drawable.big_hand_android, null, behavior.watchRotation(slotScale.slot))
            }
        }
    }

    DateContainer(displayedDate, slotScales, pages)
}
