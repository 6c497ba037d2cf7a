/*
 * Renders the settings and preview screen for a watch slot's time-zone behaviour. TimeScreen
 * derives the slot's scales from the watch capabilities, the behaviour and the slot, turns some of
 * them into dial pages, and hands these pages with the texts and callbacks to TimeContainer.
 * TimeContainer shows a header, the TimeBody settings rows, the time text and a WatchPager. The
 * pager's content is TimeMorseContainer, which lists one morse row per matching scale. No state is
 * held here: every value comes from the caller, and each click or switch change is only forwarded
 * through the three callbacks.
 */
package com.ixlanor.secondo.behaviour.time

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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.Switch2
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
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
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import com.ixlanor.watch.device.Scale

/**
 * Has no layout container of its own, so its texts, rows and spacers are stacked by the caller's
 * Column, and their order here is their order on screen.
 */
@Composable
private fun TimeBody(
    timeZoneName: String,
    timeZoneValue: String,
    homeTimeZoneName: String,
    homeTimeZoneValue: String,
    timeSwitchChecked: Boolean,
    onTimeZoneClick: () -> Unit,
    onTimeSwitchClick: ((Boolean) -> Unit),
    onHomeTimeZoneClick: () -> Unit,
) {
    Text(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth(),
        text = stringResource(R.string.time_zone_description),
        style = MaterialTheme.typography.body1,
    )

    Spacer(modifier = Modifier.height(32.dp))

    Text(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth(),
        text = stringResource(R.string.set_time_zone),
        style = MaterialTheme.typography.h5,
    )
    // The click modifier comes before padding, so the padded edges of the row also respond to
    // taps, not just the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onTimeZoneClick() }
            .padding(horizontal = 32.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            modifier = Modifier
                .weight(1f),
            text = timeZoneName,
            style = MaterialTheme.typography.body1,
        )
        Text(
            text = timeZoneValue,
            style = MaterialTheme.typography.h3,
        )
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "",
            tint = MaterialTheme.colors.onBackground,
        )
    }

    Spacer(modifier = Modifier.height(24.dp))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            modifier = Modifier
                .weight(1f),
            text = stringResource(R.string.home_set_time_zone),
            style = MaterialTheme.typography.h5,
        )

        // The switch only reports the new value; it stays as it is until the caller recomposes
        // with a changed timeSwitchChecked.
        Switch2(
            checked = timeSwitchChecked,
            onCheckedChange = { onTimeSwitchClick(it) },
        )
    }
    // This row is always clickable, but the handler does nothing while the switch is off.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {
                // Matches the 0.3 alpha used below, so a dimmed row is also an inert one.
                if (timeSwitchChecked) {
                    onHomeTimeZoneClick()
                }
            }
            .padding(horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Alpha is set on each of the three children with the same condition rather than on the
        // row, so all three dim and brighten together.
        Text(
            modifier = Modifier
                .weight(1f)
                .alpha(if (timeSwitchChecked) 1f else 0.3f),
            text = homeTimeZoneName,
            style = MaterialTheme.typography.body1,
        )
        Text(
            modifier = Modifier.alpha(if (timeSwitchChecked) 1f else 0.3f),
            text = homeTimeZoneValue,
            style = MaterialTheme.typography.h3,
        )
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "",
            modifier = Modifier.alpha(if (timeSwitchChecked) 1f else 0.3f),
            tint = MaterialTheme.colors.onBackground,
        )
    }

    Spacer(modifier = Modifier.height(10.dp))

    Text(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth(),
        text = stringResource(R.string.home_time_zone_description),
        style = MaterialTheme.typography.caption,
    )

    Spacer(modifier = Modifier.height(48.dp))
}

/**
 * Stateless layout for the whole screen; the caller supplies the scales, the prebuilt dial pages
 * and all texts and callbacks.
 */
@Composable
internal fun TimeContainer(
    scales: List<SlotScalesHelper.SlotScale>,
    pages: List<@Composable () -> Unit>,
    timeText: String,
    timeZoneName: String,
    timeZoneValue: String,
    homeTimeZoneName: String,
    homeTimeZoneValue: String,
    timeSwitchChecked: Boolean,
    // Callbacks
    onTimeZoneClick: () -> Unit,
    onTimeSwitchClick: (Boolean) -> Unit,
    onHomeTimeZoneClick: () -> Unit,
) {
    // fadingEdgeTop is applied before verticalScroll, so the fade stays at the top of the visible
    // area while the content scrolls beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(modifier = Modifier.height(20.dp))

        // HEADER ---------------------------
        HeaderWithIcon(
            painter = painterResource(R.drawable.ic_second_time),
            title = stringResource(R.string.second_time)
        )

        Spacer(modifier = Modifier.height(32.dp))

        // Time zone title and Switch
        TimeBody(
            timeZoneName = timeZoneName,
            timeZoneValue = timeZoneValue,
            homeTimeZoneName = homeTimeZoneName,
            homeTimeZoneValue = homeTimeZoneValue,
            timeSwitchChecked = timeSwitchChecked,
            onTimeZoneClick = onTimeZoneClick,
            onTimeSwitchClick = onTimeSwitchClick,
            onHomeTimeZoneClick = onHomeTimeZoneClick
        )

        // MAIN DIAL ---------------------------
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = timeText,
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Center,
        )

        // The pager takes the dial pages as they are; the morse card is passed separately as its
        // content, built from the same scales.
        WatchPager(
            watchScreens = pages,
            content = {
                TimeMorseContainer(scales = scales)
            },
        )
    }
}

/**
 * Uses empty scales and pages, so the pager and the morse list show nothing. The switch is on, so
 * the home time zone row renders at full opacity.
 */
@Preview
@Composable
private fun TimeContainerPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        TimeContainer(
            scales = listOf(),
            pages = listOf(),
            timeText = "9:15",
            timeZoneName = "BGY - CAD",
            timeZoneValue = "-8",
            homeTimeZoneName = "OSL - NOR",
            homeTimeZoneValue = "-4",
            timeSwitchChecked = true,
            onTimeZoneClick = {},
            onTimeSwitchClick = {},
            onHomeTimeZoneClick = {},
        )
    }
}

/**
 * For each scale, the when picks at most one branch, and scales matching neither branch add
 * nothing. For example, with a main-slot scale followed by a ZeroToTwentyFour scale, the output is
 * a crown title with a "." row, then a sub-dial title with an empty-symbol row flagged as last.
 */
@Composable
private fun TimeMorseBody(scales: List<SlotScalesHelper.SlotScale>) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(true)

        scales.forEach { scale ->
            when {
                // Checked first, so a main or double main slot gets the crown row even if its
                // scale is also 0–24 or 0–12.
                scale.slot.isMainComplicationSlot() || scale.slot == Slot.MainComplicationDouble -> {
                    MorseTitle(stringResource(R.string.crown_bold))
                    // The last flag compares by equality, so it is true for the final element, and
                    // also for any earlier scale equal to it. scales.last() cannot throw here
                    // because forEach never runs on an empty list.
                    MorseRow(stringResource(R.string.show_second_time), ".", scales.last() == scale, scale.slot)
                }
                scale.scale == Scale.ZeroToTwentyFour || scale.scale == Scale.ZeroToTwelve -> {
                    MorseTitle(stringResource(R.string.sub_dial))
                    MorseRow(stringResource(R.string.show_second_time), "", scales.last() == scale)
                }
            }
        }
    }
}

/**
 * The tutorial is emitted after the card, so it follows it in whatever layout WatchPager gives its
 * content.
 */
@Composable
private fun TimeMorseContainer(scales: List<SlotScalesHelper.SlotScale>) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        TimeMorseBody(scales)
    }
    MorseTutorial()
}

/**
 * Entry point for the screen. It builds the dial pages from the slot's scales and then delegates
 * all layout to TimeContainer.
 */
@Composable
fun TimeScreen(
    slot: Slot,
    watch: WatchProvider,
    behaviourType: String,
    behaviour: Behaviour,
    timeText: String,
    timeZoneName: String,
    timeZoneValue: String,
    homeTimeZoneName: String,
    homeTimeZoneValue: String,
    timeSwitchChecked: Boolean,
    onTimeZoneClick: () -> Unit,
    onTimeSwitchClick: (Boolean) -> Unit,
    onHomeTimeZoneClick: () -> Unit,
) {
    // The same list feeds the dial pages below and the morse rows in TimeMorseBody.
    val scales = SlotScalesHelper.getSlotScales(watch.capabilities, behaviour, slot)

    // Looks the behaviour up by behaviourType in ProviderFactory's watch, not in the behaviour
    // parameter. The as cast throws ClassCastException if the result is not a WatchFaceBehavior.
    val watchBehaviour = ProviderFactory.watch.behaviours.getBehaviour(behaviourType) as WatchFaceBehavior

    // take(1) limits this to at most one page, even when several scales match. Its hands always
    // rotate for Slot.MainComplication, whichever scale matched.
    val mainDialScale = scales
        .filter { it.slot.isMainComplicationSlot() || it.scale == Scale.ZeroToHundred }
        .take(1)
        .map {
            @Composable {
                WatchScreen(
                    R.drawable.time_0_12,
                    R.drawable.small_hand_android,
                    R.drawable.big_hand_android,
                    watchRotation(watchBehaviour, Slot.MainComplication)
                )
            }
        }
    // Produces one 0–24 page per ZeroToTwentyFour scale, each rotated for this screen's slot.
    // ZeroToTwelve scales get a morse row but no page.
    val subDialScales = scales
        .filter { it.scale == Scale.ZeroToTwentyFour }
        .map {
            @Composable {
                WatchScreen(
                    R.drawable.time_0_24,
                    R.drawable.big_hand_android,
                    null,
                    watchRotation(watchBehaviour, slot)
                )
            }
        }

    // The main dial page always comes first. For example, one main scale plus two 24-hour scales
    // give three pages, and no matching scales give an empty pager.
    TimeContainer(
        scales = scales,
        pages = mainDialScale + subDialScales,
        timeText = timeText,
        timeZoneName = timeZoneName,
        timeZoneValue = timeZoneValue,
        homeTimeZoneName = homeTimeZoneName,
        homeTimeZoneValue = homeTimeZoneValue,
        timeSwitchChecked = timeSwitchChecked,
        onTimeZoneClick = onTimeZoneClick,
        onTimeSwitchClick = onTimeSwitchClick,
        onHomeTimeZoneClick = onHomeTimeZoneClick,
    )
}
