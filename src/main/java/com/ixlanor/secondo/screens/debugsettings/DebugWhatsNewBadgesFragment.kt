/*
 * Debug screen that shows one switch per what's-new feature and turns that feature's badge on or
 * off. The fragment fills a state map once from WhatsNewBadgeProvider's flags and hands it to
 * DebugWhatsNewBadgesScreen. Each toggle updates the map and then saves the change: switching on
 * adds the feature to the unseen list in shared preferences, and switching off marks it seen
 * through the provider. The screen sorts the entries by feature id and draws a SwitchRow for each.
 */
package com.ixlanor.secondo.screens.debugsettings

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Switch2
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.storage.WhatsNewStorage

class DebugWhatsNewBadgesFragment : ComposeFragment() {
    private val storage: SharedPreferences =
        KronabyApplication.context.getSharedPreferences("whats_new_storage", 0)
    override val name = "DebugWhatsNewBadgesFragment"

    /**
     * Switching on rewrites the whole features_unseen entry, with this feature first and then the
     * provider's current unseen list. toSet().toList() drops the repeat and keeps first order, so
     * turning on SleepScore while [UVIndex, SleepScore] is unseen stores [SleepScore, UVIndex].
     */
    private fun handleFeatureVisibility(whatsNewFeature: WhatsNewFeature, visible: Boolean) {
        if (visible) {
            val edit = storage.edit()
            edit.putString(
                "features_unseen",
                WhatsNewStorage.encodeFeatureList(
                    (listOf(whatsNewFeature) + WhatsNewBadgeProvider.unseenFeatures).toSet().toList()
                )
            )
            edit.apply()
            // The early return stops the switching-on path from also marking the feature seen.
            return
        }
        // Switching off goes through the provider's markAsSeen instead of editing preferences
        // here.
        WhatsNewBadgeProvider.markAsSeen(whatsNewFeature)
    }

    @Composable
    override fun ComposeContent() {
        val whatsNewBadgeProvider = remember { WhatsNewBadgeProvider }
        // Filled from the provider's eleven flags only on first composition; after that only the
        // toggle callback updates it, and a feature missing from this map gets no switch.
        val snapshotStateMap = remember {
            mutableStateMapOf(
                WhatsNewFeature.AccountHybrid to whatsNewBadgeProvider.showAccountHybrid,
                WhatsNewFeature.ActivityHistory to whatsNewBadgeProvider.showActivity,
                WhatsNewFeature.HealthTrends to whatsNewBadgeProvider.showTrend,
                WhatsNewFeature.SleepScore to whatsNewBadgeProvider.showSleepScore,
                WhatsNewFeature.AutoDetectWorkout to whatsNewBadgeProvider.showAutoDetect,
                WhatsNewFeature.PaceNotifications to whatsNewBadgeProvider.showPaceNotification,
                WhatsNewFeature.UVIndex to whatsNewBadgeProvider.showUvIndex,
                WhatsNewFeature.SunriseSunset to whatsNewBadgeProvider.showSunriseSunset,
                WhatsNewFeature.WillItRain to whatsNewBadgeProvider.showWillItRain,
                WhatsNewFeature.Temperature to whatsNewBadgeProvider.showTemperature,
                WhatsNewFeature.FeelsLikeTemperature to whatsNewBadgeProvider.showTemperatureFeelsLikeBreadcrumb
            )
        }
        // The toggle writes the map first so the switch redraws at once, then saves the change.
        DebugWhatsNewBadgesScreen(
            snapshotStateMap,
            { feature, visible ->
                snapshotStateMap[feature] = visible
                handleFeatureVisibility(feature, visible)
            },
            { mainController.goBack() }
        )
    }
}

@Composable
fun DebugWhatsNewBadgesScreen(
    features: Map<WhatsNewFeature, Boolean>,
    onFeatureToggled: (WhatsNewFeature, Boolean) -> Unit,
    onBackClick: () -> Unit,
) {
    // remember has no key, so the derived list stays bound to the first features map. It updates
    // only because that map is snapshot state; a plain Map, or a new instance passed later, would
    // leave the rows unchanged.
    val state by remember {
        derivedStateOf {
            // Sorting by id gives a fixed order whatever the map's iteration order.
            features.toList().sortedBy { (feature, _) -> feature.id }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = "Debug Whats New Badges",
            painter = painterResource(R.drawable.ic_chevron_left),
            onClick = { onBackClick() },
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = "What's new breadcrumbs are available for the features listed here and a breadcrumb trail is active for that" +
                " feature if its corresponding switch is 'on'. The breadcrumb will be active until the feature has been viewed. " +
                "You can 'un-view' a feature by turning the feature switch on and vice versa.",
            style = MaterialTheme.typography.caption,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Each row shows the raw feature id. A flip is only reported, and the switch moves once
        // the caller updates the map.
        state.forEach { (feature, isEnabled) ->
            SwitchRow(
                title = feature.id,
                checked = isEnabled,
                onCheckedChange = {
                    onFeatureToggled(feature, it)
                },
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Stateless row at least 48dp tall, with the title at the start and the switch at the end.
 */
@Composable
private fun SwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title)
        Switch2(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}
