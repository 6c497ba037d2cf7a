package com.ixlanor.secondo.screens.debugsettings

import android.content.SharedPreferences

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember

import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.storage.WhatsNewStorage

class DebugWhatsNewBadgesFragment : ComposeFragment() {
    private val storage: SharedPreferences =
        KronabyApplication.context.getSharedPreferences("whats_new_storage", 0)
    override val name = "DebugWhatsNewBadgesFragment"

    private fun handleFeatureVisibility(whatsNewFeature: WhatsNewFeature, visible: Boolean) {
        if (visible) {
            val edit = storage.edit()
            // The new feature goes first and toSet drops duplicates while keeping order, so
            // re-enabling an already unseen feature leaves one entry.
            edit.putString(
                "features_unseen",
                WhatsNewStorage.encodeFeatureList(
                    (listOf(whatsNewFeature) + WhatsNewBadgeProvider.unseenFeatures).toSet().toList()
                )
            )
            edit.apply()
            return
        }
        // Hiding goes through the provider's markAsSeen instead of rewriting the stored list here.
        WhatsNewBadgeProvider.markAsSeen(whatsNewFeature)
    }

    @Composable
    override fun ComposeContent() {
        val whatsNewBadgeProvider = remember { WhatsNewBadgeProvider }
        // Remembered once, so provider flags seed the map only on first composition; later changes
        // arrive only through the toggle callback.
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
