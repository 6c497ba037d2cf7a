/*
 * Renders the temperature behaviour screen with Compose. TemperatureScreen chooses a watch-face
 * drawable from the selected scale and wraps a WatchScreen as the only pager page. It then hands
 * everything to TemperatureContent, which builds one scrolling column: header, the two pickers
 * from TemperatureBody, the uppercased temperature text, the pager with the Morse card, and an
 * optional data attribution. All state is hoisted, so the pickers only report clicks through
 * callbacks. A selection changes only when the caller passes back a new temperatureShow or
 * isMinuteScale.
 */
package com.ixlanor.secondo.behaviour.environmental.temperature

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import com.ixlanor.secondo.behaviour.environmental.ListItem
import com.ixlanor.secondo.behaviour.environmental.ListPickerWithHeading
import com.ixlanor.secondo.behaviour.environmental.ListPickerWithHeadingAndBreadcrumb
import com.ixlanor.secondo.behaviour.environmental.WeatherDataAttribution
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchRotation
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot
import com.ixlanor.watch.SlotScalesHelper
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.storage.TemperatureShow

/**
 * Has no layout of its own and emits its children straight into the caller's scope. It relies on
 * being called inside TemperatureContent's Column, which stacks them vertically and centers them
 * horizontally.
 */
@Composable
private fun TemperatureBody(
    temperatureShow: TemperatureShow,
    onTemperatureShowSelected: (TemperatureShow) -> Unit,
    isMinuteScale: Boolean,
    onScaleClick: (Boolean) -> Unit,
    isEnabled: Boolean,
) {
    Text(
        text = stringResource(R.string.temperature_description),
        modifier = Modifier.padding(horizontal = 32.dp),
        style = MaterialTheme.typography.body1,
    )

    Spacer(modifier = Modifier.height(32.dp))

    // The item whose value equals temperatureShow is shown as selected. The breadcrumb appears
    // only while the behaviour is enabled.
    ListPickerWithHeadingAndBreadcrumb(
        heading = stringResource(R.string.temperature_picker_show),
        listItems = listOf(
            ListItem(R.string.temperature_picker_show_actual, TemperatureShow.ActualTemperature),
            ListItem(R.string.temperature_picker_show_feels_like, TemperatureShow.FeelsLikeTemperature),
        ),
        selectedValue = temperatureShow,
        onItemClicked = { onTemperatureShowSelected(it) },
        showBreadcrumb = isEnabled,
    )

    Spacer(modifier = Modifier.height(8.dp))

    // The scale choice is a Boolean: the minute-scale entry carries true and the zero-to-hundred
    // entry carries false. Clicking the first entry therefore calls onScaleClick(true).
    ListPickerWithHeading(
        heading = stringResource(R.string.temperature_picker_title),
        listItems = listOf(
            ListItem(R.string.temperature_picker_scale_minute, true),
            ListItem(R.string.temperature_picker_scale_zero_hundred, false),
        ),
        selectedValue = isMinuteScale,
        onItemClicked = { onScaleClick(it) },
    )
}

@Preview
@Composable
private fun TemperatureContainerPreview() {
    // The plugin is created only to read its name and icon resource ids. The empty slot list means
    // the Morse card shows just its header, and the empty page list gives the pager no watch page.
    val plugin = TemperaturePlugin()
    PreviewWithLocals(FestinaComposeThemeProvider) {
        TemperatureContent(
            slotCapabilities = emptyList(),
            title = stringResource(plugin.nameId),
            iconResourceId = plugin.iconResourceId,
            temperatureText = "The temperature is now \n3°C",
            temperatureShow = TemperatureShow.ActualTemperature,
            onTemperatureShowSelected = { },
            isMinuteScale = true,
            onScaleClick = { },
            pages = emptyList(),
            isEnabled = true,
            info = WeatherProviderInfo(name = "Open-Meteo", url = "https://open-meteo.com/"),
        )
    }
}

/**
 * Stateless layout that every other function here feeds. Callers supply all values and callbacks,
 * so it can be previewed without a real plugin or watch.
 */
@Composable
private fun TemperatureContent(
    slotCapabilities: List<SlotScalesHelper.SlotScale>,
    title: String,
    iconResourceId: Int,
    temperatureText: String,
    temperatureShow: TemperatureShow,
    onTemperatureShowSelected: (TemperatureShow) -> Unit,
    isMinuteScale: Boolean,
    onScaleClick: (Boolean) -> Unit,
    pages: List<@Composable () -> Unit>,
    isEnabled: Boolean,
    info: WeatherProviderInfo?,
) {
    // The scroll state comes from rememberScrollState, so the scroll position is kept across
    // recompositions.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        HeaderWithIcon(painter = painterResource(iconResourceId), title = title)
        Spacer(modifier = Modifier.height(32.dp))

        TemperatureBody(
            temperatureShow = temperatureShow,
            onTemperatureShowSelected = onTemperatureShowSelected,
            isMinuteScale = isMinuteScale,
            onScaleClick = onScaleClick,
            isEnabled = isEnabled,
        )

        Spacer(modifier = Modifier.height(40.dp))

        // Only letters are uppercased, and line breaks and symbols are kept. For example, "The
        // temperature is now \n3°C" becomes "THE TEMPERATURE IS NOW \n3°C" on two centered lines.
        Text(
            text = temperatureText.uppercase(),
            modifier = Modifier.padding(horizontal = 32.dp),
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The pages list and the Morse container are passed separately. With TemperatureScreen the
        // list always holds exactly one watch page.
        WatchPager(pages) {
            TemperatureMorseContainer(slotCapabilities)
        }

        // With a null provider info no attribution is drawn, and nothing takes its place.
        if (info != null) {
            WeatherDataAttribution(providerName = info.name, providerUrl = info.url)
        }
    }
}

/**
 * Adds a title and a row for each capability whose slot matches one of the two branches, in list
 * order. An empty list yields only the header. Because forEach never runs on an empty list,
 * capabilities.last() is only reached when at least one element exists.
 */
@Composable
private fun TemperatureMorseBody(capabilities: List<SlotScalesHelper.SlotScale>) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(true)

        // hideSpacer is found by equality with the last element. Any capability equal to the last
        // one also drops its spacer.
        capabilities.forEach { capability ->
            // Slots that are neither a main nor a sub complication get no row
            when {
                // Main complication slots, including MainComplicationDouble, get the crown title,
                // the "." pattern and their slot.
                capability.slot.isMainComplicationSlot() ||
                    capability.slot == Slot.MainComplicationDouble -> {
                    MorseTitle(title = stringResource(R.string.crown_bold))
                    MorseRow(
                        title = stringResource(R.string.temperature_overview_description),
                        pattern = ".",
                        hideSpacer = capabilities.last() == capability,
                        slot = capability.slot,
                    )
                }

                // Both sub-dial slots get an empty pattern and pass no slot, unlike the crown row.
                capability.slot == Slot.SubComplication1 ||
                    capability.slot == Slot.SubComplication2 -> {
                    MorseTitle(title = stringResource(R.string.sub_dial))
                    MorseRow(
                        title = stringResource(R.string.temperature_overview_description),
                        pattern = "",
                        hideSpacer = capabilities.last() == capability,
                    )
                }
            }
        }
    }
}

/**
 * Places the Morse body on a nine-patch card background. MorseTutorial is emitted after the card
 * as a sibling in the caller's layout, not inside the card.
 */
@Composable
private fun TemperatureMorseContainer(capabilities: List<SlotScalesHelper.SlotScale>) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        TemperatureMorseBody(capabilities)
    }

    MorseTutorial()
}

/**
 * Public entry point. It turns the hand angles for the selected scale into a watch page and
 * forwards every other argument unchanged to TemperatureContent.
 */
@Composable
fun TemperatureScreen(
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    slotCapabilities: List<SlotScalesHelper.SlotScale>,
    handsForSelectedScale: HandAnglesForScale<TemperatureWatchScale>,
    temperatureText: String,
    temperatureShow: TemperatureShow,
    onTemperatureShowSelected: (TemperatureShow) -> Unit,
    isMinuteScale: Boolean,
    onScaleClick: (Boolean) -> Unit,
    isEnabled: Boolean,
    info: WeatherProviderInfo?,
) {
    // The face is picked by an exhaustive when over the scale: ZeroToSixty maps to the minutes
    // face and ZeroToHundred to the percent face. Only the hour hand is drawn. A null
    // minuteDegrees becomes 0f, and integer degrees are converted to Float for the rotation.
    val watch: @Composable () -> Unit = {
        WatchScreen(
            watchFace = when (handsForSelectedScale.scale) {
                TemperatureWatchScale.ZeroToSixty -> R.drawable.minutes_temperature
                TemperatureWatchScale.ZeroToHundred -> R.drawable.percent_temperature
            },
            hourHand = R.drawable.big_hand_android,
            minuteHand = null,
            watchHandRotation = WatchRotation(
                hour = handsForSelectedScale.hourDegrees.toFloat(),
                minute = handsForSelectedScale.minuteDegrees?.toFloat() ?: 0f,
                true,
            ),
        )
    }

    // The title is resolved from the plugin's string id during composition. pages wraps the single
    // watch lambda.
    TemperatureContent(
        slotCapabilities = slotCapabilities,
        title = stringResource(behaviourPlugin.nameId),
        iconResourceId = behaviourPlugin.iconResourceId,
        temperatureText = temperatureText,
        temperatureShow = temperatureShow,
        onTemperatureShowSelected = onTemperatureShowSelected,
        isMinuteScale = isMinuteScale,
        onScaleClick = onScaleClick,
        pages = listOf(watch),
        isEnabled = isEnabled,
        info = info,
    )
}
