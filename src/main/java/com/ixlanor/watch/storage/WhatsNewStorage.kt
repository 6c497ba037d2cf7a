/*
 * Tracks which feature announcements the user has yet to see, using a named key-value store.
 * getUpdates filters a fixed, lazily built list of entries against the last version the user
 * acknowledged. It then merges the chosen entries' features into a stored, de-duplicated unseen
 * list. markFeatureAsSeen drops one feature from that list, and markUpdateAsSeen records the
 * current version. Because getUpdates reads the stored version, calling markUpdateAsSeen before it
 * changes what it returns.
 */
package com.ixlanor.watch.storage

import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * The three lambdas are handed to the entries uncalled, except isMetricUnit, which is called once
 * when the list is built.
 */
class WhatsNewStorage(
    storageFactory: StorageFactory,
    private val hasDisplay: () -> Boolean,
    private val isMetricUnit: () -> Boolean,
    private val hasActivityTracking: () -> Boolean,
) {
    private val storage: BasicStorage = storageFactory.createStorage(STORAGE_NAME)
    /**
     * markUpdateAsSeen stores this value, so after that call getLastSeenVersion returns 3.
     */
    private val version = 3

    private fun getLastSeenVersion(): Int {
        // Returns -1 when nothing has been stored yet, so a fresh install reads lower than any
        // version that can be stored, including 0.
        return storage.getInt(KEY_LAST_SEEN) ?: -1
    }

    private fun setLastSeenVersion(newVersion: Int) {
        storage.put(KEY_LAST_SEEN, newVersion)
    }

    private fun setUnseenFeatures(features: List<WhatsNewFeature>) {
        // Overwrites the whole list with one JSON array string built by encodeFeatureList.
        storage.put(KEY_FEATURES_UNSEEN, encodeFeatureList(features))
    }

    fun getUnseenFeatures(): List<WhatsNewFeature> {
        val encoded = storage.getString(KEY_FEATURES_UNSEEN)
        // Both a missing key and a stored JSON null give an empty list.
        return encoded?.let { decodeFeatureList(it) } ?: emptyList()
    }

    /**
     * Strings are resolved on first access and then kept, so a later change of units still shows
     * the kilometer or mile wording chosen at that first access.
     */
    private val allUpdates by lazy {
        listOf(
            WhatsNew(
                hasActivityTracking,
                getAppString(Key.whats_new),
                getAppString(Key.activity_history_title),
                getAppString(Key.whats_new_activity_history_body),
                "lottie_activity_history",
                0,
                "activity_history_hybrid",
                WhatsNewFeature.ActivityHistory,
            ),
            WhatsNew(
                hasActivityTracking,
                getAppString(Key.whats_new),
                getAppString(Key.user_account),
                getAppString(Key.whats_new_user_account_body),
                "lottie_user_account",
                0,
                "account_hybrid",
                WhatsNewFeature.AccountHybrid,
            ),
            WhatsNew(
                hasDisplay,
                getAppString(Key.whats_new),
                getAppString(Key.auto_detect_workout),
                getAppString(Key.whats_new_auto_detect_workout_body),
                "lottie_auto_detect_workout",
                1,
                "auto_detect_workout",
                WhatsNewFeature.AutoDetectWorkout,
            ),
            WhatsNew(
                hasDisplay,
                getAppString(Key.whats_new),
                getAppString(Key.whats_new_pace_notifications_header),
                getAppString(
                    Key.whats_new_pace_notifications_body,
                    if (isMetricUnit()) {
                        // The chosen unit word is passed as an argument into the pace notification
                        // body text.
                        getAppString(Key.units_distance_kilometer)
                    } else {
                        getAppString(Key.units_distance_mile)
                    },
                ),
                "lottie_pace_notification",
                1,
                "pace_notifications",
                WhatsNewFeature.PaceNotifications,
            ),
            WhatsNew(
                hasDisplay,
                getAppString(Key.whats_new),
                getAppString(Key.whats_new_health_trends_header),
                getAppString(Key.whats_new_health_trends_body),
                "lottie_health_trends",
                1,
                "health_trends_steps",
                WhatsNewFeature.HealthTrends,
            ),
            WhatsNew(
                hasDisplay,
                getAppString(Key.whats_new),
                getAppString(Key.whats_new_sleep_score_title),
                getAppString(Key.whats_new_sleep_score_body),
                "lottie_whatsnew_fallback",
                2,
                "sleep_score",
                WhatsNewFeature.SleepScore,
            ),
            WhatsNew(
                hasActivityTracking,
                getAppString(Key.whats_new),
                getAppString(Key.sunrise_sunset_name),
                getAppString(Key.whats_new_sunrise_sunset),
                "lottie_rise_set",
                3,
                "complication_sunrise-sunset",
                WhatsNewFeature.SunriseSunset,
            ),
            WhatsNew(
                hasActivityTracking,
                getAppString(Key.whats_new),
                getAppString(Key.will_it_rain_name),
                getAppString(Key.whats_new_will_it_rain),
                "lottie_will_it_rain",
                3,
                "complication_will_it_rain",
                WhatsNewFeature.WillItRain,
            ),
            WhatsNew(
                hasActivityTracking,
                getAppString(Key.whats_new),
                getAppString(Key.uv_index_name),
                getAppString(Key.whats_new_uv_index),
                "lottie_uv",
                3,
                "complication_uv_index",
                WhatsNewFeature.UVIndex,
            ),
            WhatsNew(
                hasActivityTracking,
                getAppString(Key.whats_new),
                getAppString(Key.temperature_picker_show_feels_like),
                getAppString(Key.whats_new_feels_like_temperature),
                "lottie_whatsnew_fallback",
                3,
                "complication_feels_like_temperature",
                WhatsNewFeature.FeelsLikeTemperature,
            ),
        )
    }

    /**
     * Besides returning the matching entries, this appends their features to the stored unseen
     * list. toSet keeps the first occurrence of each feature, so unseen [SleepScore] plus new
     * [UVIndex, SleepScore] is stored as [SleepScore, UVIndex]. Calling it again with the same
     * result therefore stores the same list.
     */
    fun getUpdates(): List<WhatsNew> {
        // The stored version is read from storage again for every entry.
        return allUpdates.filter { whatsNew ->
            whatsNew.isRelevant(getLastSeenVersion())
        }.also { update ->
            setUnseenFeatures((getUnseenFeatures() + update.map { it.feature }).toSet().toList())
        }
    }

    fun markFeatureAsSeen(feature: WhatsNewFeature) {
        // Removes every copy of the feature; if it is absent, the same list is written back.
        val unseenFeatures = getUnseenFeatures().filter { it != feature }
        setUnseenFeatures(unseenFeatures)
    }

    fun markUpdateAsSeen() {
        // Leaves the unseen feature list as it is; features leave that list only through
        // markFeatureAsSeen.
        setLastSeenVersion(version)
    }

    companion object {
        const val STORAGE_NAME = "whats_new_storage"
        const val KEY_LAST_SEEN = "lastSeenVersion"
        const val KEY_FEATURES_UNSEEN = "features_unseen"

        /**
         * Both directions use the default Json instance, so strings written here decode with
         * decodeFeatureList.
         */
        fun encodeFeatureList(features: List<WhatsNewFeature>): String =
            Json.encodeToString(ListSerializer(WhatsNewFeature.serializer()), features)

        /**
         * The nullable serializer turns a JSON null into an empty list, while malformed text makes
         * decodeFromString throw.
         */
        fun decodeFeatureList(json: String): List<WhatsNewFeature> =
            Json.decodeFromString(ListSerializer(WhatsNewFeature.serializer()).nullable, json) ?: emptyList()
    }
}
