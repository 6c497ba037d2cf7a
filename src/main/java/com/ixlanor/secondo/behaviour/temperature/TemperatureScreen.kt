/*
 * Builds the settings screen for a temperature behaviour from a scale picker with two options, the
 * current temperature text, a pager of watch previews and a Morse card that lists the relevant
 * slots. TemperatureScreen works out the slot scales and the hand rotation and builds the single
 * preview page. It then hands everything to TemperatureContainer, which stacks the header,
 * TemperatureBody and the text in a scrolling column and gives the Morse card to WatchPager. No
 * selection state is held here: isMinuteSelected comes in and taps go out through onScaleClick, so
 * the caller must feed the new value back before the highlight moves.
 */
package com.ixlanor.secondo.behaviour.temperature

import androidx.compose.foundation.background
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.screens.details.watch.watchRotation
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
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

/**
 * Emits its texts and rows directly, with no layout of its own, so they stack inside the calling
 * Column of TemperatureContainer. It holds no state and only reflects isMinuteSelected.
 */
@Composable
private fun TemperatureBody(
    isMinuteSelected: Boolean,
    onScaleClick: (isMinute: Boolean) -> Unit,
) {
    Text(
        text = stringResource(R.string.temperature_description),
        modifier = Modifier.padding(horizontal = 32.dp),
        style = MaterialTheme.typography.body1,
    )

    Spacer(modifier = Modifier.height(32.dp))

    Text(
        text = stringResource(R.string.temperature_picker_title),
        modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp).fillMaxWidth(),
        style = MaterialTheme.typography.h3,
    )

    // The selected scale is shown highlighted with a check mark, the other one as plain clickable text
    if (isMinuteSelected) {
        // Both the highlighted row and the plain text for this option call onScaleClick(true), so
        // tapping the option that is already selected still reports it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable { onScaleClick(true) }
                .background(colorResource(R.color.colorSelectedListItemApp), RectangleShape),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.temperature_picker_scale_minute),
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
                style = MaterialTheme.typography.body1,
            )
            // The tint is read from the LocalAppColorHighlight composition local, so the check
            // mark takes whatever colour the surrounding provider supplies.
            Icon(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.padding(end = 32.dp),
                tint = LocalAppColorHighlight.current,
            )
        }
    } else {
        Text(
            text = stringResource(R.string.temperature_picker_scale_minute),
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable { onScaleClick(true) }
                .padding(horizontal = 32.dp, vertical = 16.dp),
            style = MaterialTheme.typography.body1,
        )
    }

    // This block mirrors the first one with the condition inverted, so each value of
    // isMinuteSelected highlights exactly one of the two options. Here the callbacks pass false.
    if (!isMinuteSelected) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable { onScaleClick(false) }
                .background(colorResource(R.color.colorSelectedListItemApp), RectangleShape),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.temperature_picker_scale_zero_hundred),
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
                style = MaterialTheme.typography.body1,
            )
            Icon(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.padding(end = 32.dp),
                tint = LocalAppColorHighlight.current,
            )
        }
    } else {
        Text(
            text = stringResource(R.string.temperature_picker_scale_zero_hundred),
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable { onScaleClick(false) }
                .padding(horizontal = 32.dp, vertical = 16.dp),
            style = MaterialTheme.typography.body1,
        )
    }
}

/**
 * Lays out the whole screen from values computed by the caller. slotScales reach only the Morse
 * card, and pages reach only WatchPager.
 */
@Composable
internal fun TemperatureContainer(
    temperatureText: String,
    isMinuteSelected: Boolean,
    slotScales: List<SlotScale>,
    onScaleClick: (isMinute: Boolean) -> Unit,
    pages: List<@Composable () -> Unit>,
) {
    // fillMaxSize together with verticalScroll lets the content grow taller than the screen.
    // rememberScrollState keeps the scroll position across recompositions.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        HeaderWithIcon(
            painter = painterResource(R.drawable.ic_temperature),
            title = stringResource(R.string.temperature_name),
        )

        Spacer(modifier = Modifier.height(32.dp))

        TemperatureBody(isMinuteSelected, onScaleClick)

        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = temperatureText,
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(8.dp))
        // The pages list and the trailing Morse card content are both passed to WatchPager. Where
        // the card appears relative to the pages is decided there.
        WatchPager(pages) {
            TemperatureMorseContainer(slotScales)
        }
    }
}

/**
 * Uses fixed sample values. With an empty slotScales list the Morse card shows only its header,
 * and the single page is drawn with a rotation of 90.0.
 */
@Preview(name = "TemperatureContainer", device = Devices.PIXEL_4)
@Composable
private fun TemperatureContainerPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        TemperatureContainer(
            temperatureText = "24°",
            isMinuteSelected = true,
            slotScales = emptyList(),
            onScaleClick = {},
            pages = listOf<@Composable () -> Unit>(
                {
                    WatchScreen(
                        R.drawable.percent_temperature,
                        R.drawable.big_hand_android,
                        null,
                        90.0,
                    )
                },
            ),
        )
    }
}

/**
 * Each scale is mapped to one title and one row. Main complication slots, meaning
 * isMainComplicationSlot or MainComplicationDouble, get the crown title, a single-dot pattern and
 * their slot. SubComplication1 and SubComplication2 get the sub dial title with an empty pattern.
 * Any other slot adds nothing.
 */
@Composable
private fun TemperatureMorseBody(slotScales: List<SlotScale>) {
    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp)) {
        MorseHeader(true)
        // slotScales.last() is called only inside this loop, so an empty list renders just the
        // header without throwing. hideSpacer compares entries by equality, so any entry equal to
        // the last one also hides its spacer.
        slotScales.forEach { slotScale ->
            if (slotScale.slot.isMainComplicationSlot() || slotScale.slot == Slot.MainComplicationDouble) {
                val signal = "."
                MorseTitle(stringResource(R.string.crown_bold))
                MorseRow(
                    title = stringResource(R.string.temperature_overview_description),
                    pattern = signal,
                    hideSpacer = slotScales.last() == slotScale,
                    slot = slotScale.slot,
                )
            } else if (slotScale.slot == Slot.SubComplication1 || slotScale.slot == Slot.SubComplication2) {
                MorseTitle(stringResource(R.string.sub_dial))
                MorseRow(
                    title = stringResource(R.string.temperature_overview_description),
                    pattern = "",
                    hideSpacer = slotScales.last() == slotScale,
                )
            }
        }
    }
}

/**
 * Emits the background card and MorseTutorial as siblings with no wrapping layout, so how they are
 * arranged depends on where the caller places this content.
 */
@Composable
private fun TemperatureMorseContainer(slotScales: List<SlotScale>) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        TemperatureMorseBody(slotScales)
    }

    MorseTutorial()
}

/**
 * Entry point for the screen. Stateless: every value, including the selected scale, is supplied by
 * the caller, and scale taps are only forwarded through onScaleClick.
 */
@Composable
fun TemperatureScreen(
    slot: Slot,
    watch: WatchProvider,
    behaviourType: String,
    behaviour: Behaviour,
    temperatureText: String,
    isMinuteSelected: Boolean,
    onScaleClick: (isMinute: Boolean) -> Unit,
) {
    // The scales depend on the watch capabilities, the given behaviour and the slot. They decide
    // which rows the Morse card shows.
    val slotScales: List<SlotScale> = SlotScalesHelper.getSlotScales(watch.capabilities, behaviour, slot)
    // The behaviour is looked up again by behaviourType from ProviderFactory.watch, not taken
    // from the behaviour parameter. The cast throws if that lookup yields anything other than a
    // WatchFaceBehavior.
    val watchFaceBehavior: WatchFaceBehavior = ProviderFactory.watch.behaviours.getBehaviour(behaviourType) as WatchFaceBehavior

    // Rebuilt on every recomposition. The list holds one page whose dial drawable follows the
    // selection: true gives minutes_temperature and false gives percent_temperature. The hand
    // angle comes from watchRotation for this slot.
    val pages: List<@Composable () -> Unit> = listOf<@Composable () -> Unit>(
        {
            WatchScreen(
                if (isMinuteSelected) R.drawable.minutes_temperature else R.drawable.percent_temperature,
                R.drawable.big_hand_android,
                null,
                watchFaceBehavior.watchRotation(slot),
            )
        },
    )

    // Passes every argument straight through. Only pages and slotScales are derived in this
    // function.
    TemperatureContainer(
        temperatureText = temperatureText,
        isMinuteSelected = isMinuteSelected,
        slotScales = slotScales,
        onScaleClick = onScaleClick,
        pages = pages
    )
}
