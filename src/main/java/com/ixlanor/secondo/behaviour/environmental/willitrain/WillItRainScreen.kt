/*
 * Lays out the screen top to bottom in one scrolling column: the header, the description, the
 * picker between next hour and until midnight, the title, a pager with a single watch face and the
 * slot's reading help, and the provider attribution. The screen holds no state of its own. The
 * chosen option and the hand angles come in as parameters, and a choice goes back out through
 * onWillItRainShowSelected. The screen therefore changes only when the caller passes new values.
 */
package com.ixlanor.secondo.behaviour.environmental.willitrain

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
import com.ixlanor.watch.SlotScalesHelper
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.storage.WillItRainShow

/**
 * The will-it-rain feature: what it shows, the choice of the next hour or until midnight, the chance on the 0 to 100
 * dial and where on the watch it is read.
 */
@Composable
fun WillItRainScreen(
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    slotScales: List<SlotScalesHelper.SlotScale>,
    hands: HandAnglesForScale<WillItRainScale>,
    title: String,
    willItRainShow: WillItRainShow,
    onWillItRainShowSelected: (WillItRainShow) -> Unit,
    info: WeatherProviderInfo?,
) {
    // The percent dial with the big hand, turned by the given angles; a null minute angle becomes
    // 0 degrees.
    val page: @Composable () -> Unit = {
        WatchScreen(
            R.drawable.percent,
            R.drawable.big_hand_android,
            null,
            WatchRotation(hands.hourDegrees.toFloat(), hands.minuteDegrees?.toFloat() ?: 0f, true),
        )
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
        HeaderWithIcon(painter = painterResource(behaviourPlugin.iconResourceId), title = stringResource(behaviourPlugin.nameId))
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.will_it_rain_description),
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 32.dp),
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Shows willItRainShow as the selected option; a tap only calls the callback, and the
        // selection moves once the caller passes the new value.
        ListPickerWithHeading(
            stringResource(R.string.will_it_rain_picker_show),
            listOf(
                ListItem(R.string.will_it_rain_picker_show_next_hour, WillItRainShow.NextHour),
                ListItem(R.string.will_it_rain_picker_show_until_midnight, WillItRainShow.UntilMidnight),
            ),
            willItRainShow,
            onWillItRainShowSelected,
        )
        Spacer(modifier = Modifier.height(40.dp))
        // The title is shown in upper case whatever case the caller passes.
        Text(text = title.uppercase(), style = MaterialTheme.typography.h3, textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        // The list holds a single page, so the pager shows one watch face above the reading help.
        WatchPager(listOf(page)) {
            EnvironmentalFeatureMorseContainer(slotScales, R.string.will_it_rain_overview_description, R.string.will_it_rain_overview_description)
        }
        // The attribution is left out while info is null.
        info?.let { WeatherDataAttribution(providerName = it.name, providerUrl = it.url) }
    }
}
