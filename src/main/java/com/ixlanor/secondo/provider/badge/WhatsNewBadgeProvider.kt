/*
 * Decides whether "what's new" badges appear, by checking which features are still in the stored
 * unseen list, sometimes also requiring a feature flag and choosing the set of features by whether
 * the connected watch has a display. Most getters read storage again on every access, so their
 * results follow later markAsSeen calls without any caching. Composite properties such as
 * showActivity and showWatchFace OR the per-feature checks together. The two Flow properties skip
 * storage and watch the shared preferences file directly, emitting whenever its unseen-list key
 * changes.
 */
package com.ixlanor.secondo.provider.badge

import android.content.Context.MODE_PRIVATE
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.storage.WhatsNewStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object WhatsNewBadgeProvider {
    private val storage: WhatsNewStorage = ProviderFactory.watch.watchManager.whatsNewStorage
    private val featureFlagProvider: FeatureFlagProvider = ProviderFactory.watch.watchManager.featureFlagProvider
    /**
     * A getter, so it is read again on every access, whereas storage and featureFlagProvider are
     * captured once when the object is first used.
     */
    private val hasDisplay: Boolean get() = ProviderFactory.watch.hasDisplay

    /**
     * True if any one of the given features is unseen; for example, with only FeelsLikeTemperature
     * unseen, isVisible(Temperature, FeelsLikeTemperature) returns true. Each feature checked
     * reads storage again through unseenFeatures.
     */
    private fun isVisible(vararg feature: WhatsNewFeature): Boolean {
        feature.forEach {
            if (unseenFeatures.contains(it)) return true
        }
        return false
    }

    val unseenFeatures: List<WhatsNewFeature>
        get() = storage.getUnseenFeatures()

    fun markAsSeen(vararg features: WhatsNewFeature) {
        features.forEach {
            storage.markFeatureAsSeen(it)
        }
    }

    val showHealthSettings: Boolean
        get() = showPaceNotification || showAutoDetect

    val showActivity: Boolean
        get() = if (hasDisplay) {
            // Watches with a display combine health badges here; watches without one badge
            // activity only for ActivityHistory.
            showTrend || showPaceNotification || showAutoDetect || showSleepScore
        } else {
            isVisible(WhatsNewFeature.ActivityHistory)
        }

    val showPaceNotification: Boolean
        get() = isVisible(WhatsNewFeature.PaceNotifications) &&
            featureFlagProvider.isFeatureEnabled(FeatureFlag.PaceNotification)

    val showUvIndex: Boolean
        get() = isVisible(WhatsNewFeature.UVIndex)

    val showSunriseSunset: Boolean
        get() = isVisible(WhatsNewFeature.SunriseSunset)

    val showWillItRain: Boolean
        get() = isVisible(WhatsNewFeature.WillItRain)

    val showTemperature: Boolean
        get() = isVisible(WhatsNewFeature.Temperature, WhatsNewFeature.FeelsLikeTemperature)

    val showTemperatureFeelsLikeBreadcrumb: Boolean
        get() = isVisible(WhatsNewFeature.FeelsLikeTemperature)

    val showWatchFace: Boolean
        get() = if (!hasDisplay) {
            showSunriseSunset || showTemperature || showTemperatureFeelsLikeBreadcrumb || showUvIndex || showWillItRain
        } else {
            false
        }

    val showTrend: Boolean
        get() = isVisible(WhatsNewFeature.HealthTrends)

    val showAutoDetect: Boolean
        get() = isVisible(WhatsNewFeature.AutoDetectWorkout) &&
            featureFlagProvider.isFeatureEnabled(FeatureFlag.AutodetectWorkout)

    val showSleepScore: Boolean
        get() = isVisible(WhatsNewFeature.SleepScore)

    val showAccountHybrid: Boolean
        get() = isVisible(WhatsNewFeature.AccountHybrid)

    val showTrendFlow: Flow<Boolean> = run {
        // Preferences are opened when the object initialises; the key must stay "features_unseen",
        // because getFeatures reads that key whatever key is passed.
        val context = KronabyApplication.context
        val preferenceName = "whats_new_storage"
        val key = "features_unseen"
        val unseenFeaturesFlow = context.getSharedPreferences(preferenceName, MODE_PRIVATE).getUnseenFeaturesAsFlow(key)

        unseenFeaturesFlow.map { list -> list.contains(WhatsNewFeature.HealthTrends) }
    }

    val showSleepScoreFlow: Flow<Boolean> = run {
        val context = KronabyApplication.context
        val preferenceName = "whats_new_storage"
        val key = "features_unseen"
        val unseenFeaturesFlow = context.getSharedPreferences(preferenceName, MODE_PRIVATE).getUnseenFeaturesAsFlow(key)

        unseenFeaturesFlow.map { list -> list.contains(WhatsNewFeature.SleepScore) }
    }
}
