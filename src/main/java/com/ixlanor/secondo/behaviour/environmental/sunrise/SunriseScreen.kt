/*
 * Renders the sunrise/sunset behaviour detail page in Compose. SunriseScreen takes the plugin's
 * name and icon and hands everything to SunriseContent. SunriseContent builds one watch-face page
 * per HandAnglesForScale entry through GetWatchScreen and lays out the header, description,
 * animation title, pager and optional attribution in a scrolling column. GetWatchScreen picks the
 * dial and hand drawables from the entry's SunriseScale and turns its degree values into a
 * WatchRotation.
 */
package com.ixlanor.secondo.behaviour.environmental.sunrise

import androidx.annotation.DrawableRes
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
import androidx.compose.ui.unit.dp

import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.environmental.EnvironmentalFeatureMorseContainer
import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import com.ixlanor.secondo.behaviour.environmental.WeatherDataAttribution
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchRotation
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.SlotScalesHelper.SlotScale
import com.ixlanor.watch.behaviour.Behaviour

/**
 * Sample data: a single 0–12 dial with both hands at 0 degrees and no slot capabilities, so
 * watchScreens ends up with exactly one entry.
 */
@Composable
private fun SunriseContentPreview() {
    val plugin = SunrisePlugin()
    PreviewWithLocals(FestinaComposeThemeProvider) {
        SunriseContent(
            name = stringResource(plugin.nameId),
            icon = plugin.iconResourceId,
            hands = listOf(
                HandAnglesForScale(
                    scale = SunriseScale.ZeroToTwelve,
                    hourDegrees = 0,
                    minuteDegrees = 0,
                ),
            ),
            slotCapabilities = emptyList(),
            animationTitle = stringResource(R.string.sunrise_sunset_animation_title_sunset),
            weatherProviderInfo = WeatherProviderInfo("Open-Meteo", "https://open-meteo.com/"),
        )
    }
}

@Composable
private fun GetWatchScreen(scale: HandAnglesForScale<SunriseScale>) {
    // A missing minute angle becomes 0f, so a rotation is always built; whether a second hand is
    // drawn is decided separately by passing a null drawable below.
    val rotation = WatchRotation(scale.hourDegrees.toFloat(), scale.minuteDegrees?.toFloat() ?: 0f, true)
    // Each SunriseScale value has its own branch, so a new scale value needs a matching branch
    // here to get a watch screen.
    when (scale.scale) {
        // The 0–12 dial draws its hour hand with the small hand drawable, and adds the big hand
        // only when minuteDegrees is non-null.
        SunriseScale.ZeroToTwelve -> {
            WatchScreen(
                R.drawable.time_0_12,
                R.drawable.small_hand_android,
                if (scale.minuteDegrees != null) R.drawable.big_hand_android else null,
                rotation,
            )
        }

        // The 0–24 dial uses the big hand drawable for the hour hand and for the optional second
        // hand.
        SunriseScale.ZeroToTwentyFour -> {
            WatchScreen(
                R.drawable.time_0_24,
                R.drawable.big_hand_android,
                if (scale.minuteDegrees != null) R.drawable.big_hand_android else null,
                rotation,
            )
        }
    }
}

/**
 * The plugin is used only for its name string resource and icon; every other argument passes
 * unchanged to SunriseContent.
 */
@Composable
fun SunriseScreen(
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    scalesAndHands: List<HandAnglesForScale<SunriseScale>>,
    slotCapabilities: List<SlotScale>,
    animationTitle: String,
    weatherProviderInfo: WeatherProviderInfo?,
) {
    SunriseContent(
        name = stringResource(behaviourPlugin.nameId),
        icon = behaviourPlugin.iconResourceId,
        hands = scalesAndHands,
        animationTitle = animationTitle,
        slotCapabilities = slotCapabilities,
        weatherProviderInfo = weatherProviderInfo,
    )
}

@Composable
private fun SunriseContent(name: String, @DrawableRes icon: Int, hands: List<HandAnglesForScale<SunriseScale>>, animationTitle: String, slotCapabilities: List<SlotScale>, weatherProviderInfo: WeatherProviderInfo?) {
    // Each entry becomes its own composable lambda, in list order, so the pager pages follow the
    // caller's order; an empty list yields an empty watchScreens.
    val watchScreens = hands.map { hand ->
        @Composable { GetWatchScreen(scale = hand) }
    }

    Column(
        Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(painter = painterResource(icon), title = name)
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.sunrise_sunset_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            style = MaterialTheme.typography.body1,
        )
        Spacer(Modifier.height(40.dp))
        // Kotlin's uppercase() does not depend on the device locale, so the title always appears
        // in capitals, whatever case the caller passes.
        Text(
            text = animationTitle.uppercase(),
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        // The pager gets the watch faces plus one content block. That block is a Morse container
        // given the slot capabilities and the overview description string for both its value and
        // its sub-value.
        WatchPager(
            watchScreens = watchScreens,
            content = {
                EnvironmentalFeatureMorseContainer(
                    slotCapabilities = slotCapabilities,
                    valueRes = R.string.sunrise_sunset_overview_description,
                    subValueRes = R.string.sunrise_sunset_overview_description,
                )
            },
        )

        // The data attribution appears only when provider info is given; with null, nothing
        // follows the pager.
        if (weatherProviderInfo != null) {
            WeatherDataAttribution(providerName = weatherProviderInfo.name, providerUrl = weatherProviderInfo.url)
        }
    }
}
