/*
 * Renders an explanation screen for a watch's day-of-week sub-dial. DayOfWeekScreen looks up a
 * WatchFaceBehavior by name, turns it into a hand rotation for the given slot, and wraps that in a
 * single watch page. DayOfWeekContainer lays out a scrolling column: header, description text, the
 * current day in large type, then a WatchPager that receives the page list plus a morse
 * explanation card as trailing content. The preview feeds the container fixed values, so it needs
 * no behaviour lookup.
 */
package com.ixlanor.secondo.behaviour.dayofweek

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
import com.ixlanor.secondo.screens.details.watch.WatchRotation
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.screens.details.watch.watchRotation
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.WatchFaceBehavior

@Composable
fun DayOfWeekContainer(
    dayOfWeek: String,
    watchScreens: List<@Composable () -> Unit>,
) {
    // fadingEdgeTop is chained before verticalScroll, so it sits outside the scrolling content and
    // stays on the viewport rather than scrolling with the items.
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
            painter = painterResource(id = R.drawable.ic_day_of_week),
            title = stringResource(id = R.string.day_of_week),
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.dayofweek_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onBackground,
        )
        Spacer(modifier = Modifier.height(72.dp))
        Text(
            text = dayOfWeek,
            style = MaterialTheme.typography.h3,
            color = MaterialTheme.colors.onBackground,
        )
        // The morse card is passed as the pager's trailing content lambda, not as a page, so it is
        // not part of the watchScreens list.
        WatchPager(watchScreens) {
            DayOfWeekMorseContainer()
        }
    }
}

@Composable
private fun DayOfWeekMorseBody() {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        MorseHeader(false, title = stringResource(id = R.string.sub_dial))
        MorseRow(title = stringResource(id = R.string.dayofweek_overview_description), pattern = "", hideSpacer = true)
    }
}

/**
 * Emits the background card and MorseTutorial as two siblings with no wrapping layout, so how they
 * are arranged depends on the layout of the caller.
 */
@Composable
private fun DayOfWeekMorseContainer() {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        DayOfWeekMorseBody()
    }
    MorseTutorial()
}

@Composable
fun DayOfWeekScreen(dayOfWeek: String, slot: Slot, behaviourType: String) {
    // The cast throws ClassCastException if the behaviour found for behaviourType is not a
    // WatchFaceBehavior. The lookup is not remembered, so it runs again on each recomposition.
    val behaviour = ProviderFactory.watch.behaviours.getBehaviour(behaviourType) as WatchFaceBehavior
    DayOfWeekContainer(
        dayOfWeek = dayOfWeek,
        watchScreens = listOf {
            WatchScreen(R.drawable.dayofweek, R.drawable.big_hand_android, null, watchHandRotation = behaviour.watchRotation(slot))
        },
    )
}

@Preview
@Composable
private fun DayOfWeekScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        DayOfWeekContainer(
            dayOfWeek = "MON",
            watchScreens = listOf {
                // A fixed WatchRotation replaces behaviour.watchRotation(slot), so the preview
                // renders without ProviderFactory.
                WatchScreen(R.drawable.dayofweek, R.drawable.big_hand_android, null, watchHandRotation = WatchRotation(24f))
            },
        )
    }
}
