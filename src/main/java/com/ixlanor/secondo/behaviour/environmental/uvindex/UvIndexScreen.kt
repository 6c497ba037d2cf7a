/*
 * Draws the UV index settings screen for a watch behaviour. UvIndexScreen takes the plugin's name
 * and icon and passes them, with the caller's data, to UvIndexContent. UvIndexContent lays out a
 * scrolling column: a header, a description, a picker for which UV reading to show, an animation
 * title, a pager of watch faces and an optional data attribution. GetWatchScreen builds each pager
 * page from one scale's hand angles. The chosen UvIndexShow is held by the caller: the picker only
 * reports a choice through the callback, and the screen changes once the caller passes the new
 * value back in.
 */
package com.ixlanor.secondo.behaviour.environmental.uvindex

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.environmental.EnvironmentalFeatureMorseContainer
import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import com.ixlanor.secondo.behaviour.environmental.ListItem
import com.ixlanor.secondo.behaviour.environmental.ListPickerWithHeading
import com.ixlanor.secondo.behaviour.environmental.WeatherDataAttribution
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchRotation
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.SlotScalesHelper
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.storage.UvIndexShow

/**
 * Picks the dial drawable for the scale and rotates the hands to the given degrees. When
 * minuteDegrees is null, the rotation gets 0f and the let yields null, so no second hand is drawn.
 * For example, hourDegrees 90 and a null minute gives WatchRotation(90f, 0f, true) with a single
 * hand.
 */
@Composable
private fun GetWatchScreen(scale: HandAnglesForScale<UvIndexScale>) {
    val watchRotation = WatchRotation(scale.hourDegrees.toFloat(), scale.minuteDegrees?.toFloat() ?: 0f, true)
    when (scale.scale) {
        UvIndexScale.ZeroToTwelve -> {
            // Only the ZeroToTwelve dial uses the small hand drawable for its first hand; the
            // other two scales use the big hand for both hands.
            WatchScreen(R.drawable.uvindex_time_0_11, R.drawable.small_hand_android, scale.minuteDegrees?.let { R.drawable.big_hand_android }, watchRotation)
        }
        UvIndexScale.ZeroToTwentyFour -> {
            WatchScreen(R.drawable.uvindex_time_0_24, R.drawable.big_hand_android, scale.minuteDegrees?.let { R.drawable.big_hand_android }, watchRotation)
        }
        UvIndexScale.ZeroToThirtyOne -> {
            WatchScreen(R.drawable.uvindex_date_0_29, R.drawable.big_hand_android, scale.minuteDegrees?.let { R.drawable.big_hand_android }, watchRotation)
        }
    }
}

/**
 * Renders the layout with fixed sample data: a single ZeroToTwelve page with both hands at 0
 * degrees. The slot capability list is empty, so the morse container receives no slots.
 */
@Preview
@Composable
@Suppress("UNUSED")
private fun UvIndexContainerPreview() {
    val plugin = UvIndexPlugin()
    PreviewWithLocals(theme = FestinaComposeThemeProvider) {
        UvIndexContent(
            name = stringResource(plugin.nameId),
            iconResourceId = plugin.iconResourceId,
            scalesAndHands = listOf(HandAnglesForScale(UvIndexScale.ZeroToTwelve, 0, 0)),
            animationTitle = stringResource(R.string.uv_index_animation_title_current),
            showState = UvIndexShow.Current,
            slotCapabilities = emptyList(),
            onUvIndexShowSelected = { },
            info = WeatherProviderInfo(name = "Open-Meteo", url = "https://open-meteo.com/"),
        )
    }
}

/**
 * Holds no state of its own. showState only marks the selected picker entry, and every change
 * leaves through onUvIndexShowSelected.
 */
@Composable
private fun UvIndexContent(
    name: String,
    iconResourceId: Int,
    scalesAndHands: List<HandAnglesForScale<UvIndexScale>>,
    animationTitle: String,
    showState: UvIndexShow,
    onUvIndexShowSelected: (UvIndexShow) -> Unit,
    slotCapabilities: List<SlotScalesHelper.SlotScale>,
    info: WeatherProviderInfo?
) {
    // One pager page per scale the watch supports
    val pages = scalesAndHands.map { item ->
        @Composable {
            // Each lambda captures its own item, so pages stay in the same order as
            // scalesAndHands; an empty list gives the pager no pages.
            GetWatchScreen(item)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        HeaderWithIcon(
            painter = painterResource(id = iconResourceId),
            title = name,
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.uv_index_description),
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 32.dp),
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Offers exactly two choices, Current and TodayHighest. The highlight moves only after the
        // caller updates showState.
        ListPickerWithHeading(
            stringResource(R.string.uv_index_picker_show),
            listOf(
                ListItem(R.string.uv_index_picker_show_current, UvIndexShow.Current),
                ListItem(R.string.uv_index_picker_show_highest, UvIndexShow.TodayHighest),
            ),
            showState,
            onUvIndexShowSelected,
        )
        Spacer(modifier = Modifier.height(40.dp))
        // The title is uppercased here, so callers pass it in normal case.
        Text(
            text = animationTitle.uppercase(),
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        // The same string resource is passed for both description arguments of the morse
        // container.
        WatchPager(watchScreens = pages, content = {
            EnvironmentalFeatureMorseContainer(
                slotCapabilities,
                R.string.uv_index_overview_description,
                R.string.uv_index_overview_description
            )
        })
        // The attribution row appears only when provider info is present; a null value leaves it
        // out.
        info?.let {
            WeatherDataAttribution(providerName = it.name, providerUrl = it.url)
        }
    }
}

/**
 * Public entry point. It resolves the plugin's nameId to a string and otherwise passes its
 * arguments through unchanged, matching each one to UvIndexContent by name.
 */
@Composable
fun UvIndexScreen(
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    scalesAndHands: List<HandAnglesForScale<UvIndexScale>>,
    slotCapabilities: List<SlotScalesHelper.SlotScale>,
    animationTitle: String,
    uvIndexShow: UvIndexShow,
    onUvIndexShowSelected: (UvIndexShow) -> Unit,
    providerInfo: WeatherProviderInfo?
) {
    UvIndexContent(
        name = stringResource(behaviourPlugin.nameId),
        iconResourceId = behaviourPlugin.iconResourceId,
        scalesAndHands = scalesAndHands,
        animationTitle = animationTitle,
        showState = uvIndexShow,
        slotCapabilities = slotCapabilities,
        info = providerInfo,
        onUvIndexShowSelected = onUvIndexShowSelected,
    )
}
