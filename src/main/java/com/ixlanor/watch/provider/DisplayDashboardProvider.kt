/*
 * Persists the watch dashboard configuration as JSON in a storage named displayConfig and reports
 * each saved configuration to analytics. Reading and writing config both first reconcile the
 * stored schema version, then decode or encode through the DisplayConfig serializer. A missing,
 * null or undecodable stored value yields a built-in default instead of an error.
 */
package com.ixlanor.watch.provider

import com.ixlanor.firebase.AppEvents
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.display.AppId
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

@Suppress("MagicNumber")
class DisplayDashboardProvider {

    /**
     * Created on first use, so the ServiceLocator storage factory must be ready before config is
     * first read or written.
     */
    private val storage: BasicStorage by lazy {
        ServiceLocator.storageFactory.createStorage("displayConfig")
    }

    private val tag = DisplayDashboardProvider::class.simpleName!!

    /**
     * The default pins the first three pinnable apps, in the order pinnableApps lists them.
     */
    private val defaultConfig: DisplayConfig = DisplayConfig(
        watchfaceId = WatchfaceId.Squares.value,
        pinnedApps = AppId.pinnableApps.take(DEFAULT_GLANCEABLE_APPS_COUNT).map { it.code },
        // no complications are chosen by default
        topComplicationId = ComplicationId.Invalid.value,
        bottomComplicationId = ComplicationId.Invalid.value,
    )

    /**
     * Falls back to 1 when nothing is stored, which equals CURRENT_SCHEMA_VERSION, so a fresh
     * install needs no rewrite.
     */
    private var schemaVersion: Int
        get() = storage.getInt(KEY_SCHEMA_VERSION) ?: 1
        set(value) { storage.put(KEY_SCHEMA_VERSION, value) }

    /**
     * Only the version number is rewritten; the stored config is left as it is.
     */
    private fun migrateStoredDataIfNeeded() {
        if (schemaVersion != CURRENT_SCHEMA_VERSION) {
            debug { "Stored data has incorrect schema, migration needed." }
            schemaVersion = CURRENT_SCHEMA_VERSION
        }
    }

    var config: DisplayConfig
        get() {
            migrateStoredDataIfNeeded()
            val json = storage.getString(KEY_CONFIG) ?: return defaultConfig // return default

            return try {
                // The nullable serializer lets a stored JSON null decode to null, which also maps
                // to the default.
                Json.decodeFromString(DisplayConfig.serializer().nullable, json) ?: defaultConfig
            } catch (e: Exception) {
                warn("Failed to decode DisplayConfig")
                return defaultConfig
            }
        }
        set(value) {
            migrateStoredDataIfNeeded()
            val json = Json.encodeToString(DisplayConfig.serializer(), value)
            storage.put(KEY_CONFIG, json)
            val appEvents: AppEvents = ServiceLocator.analytics.appEvents
            // Complication ids are reported only for the Complications watch face; for any other
            // face both are sent as Invalid, e.g. Squares with a top id set still reports Invalid.
            val trackedData = appEvents.sendWatchFaceEvent(
                watchFaceId = value.watchfaceId,
                topComplicationId = value.topComplicationId.takeIf { WatchfaceId.from(value.watchfaceId) == WatchfaceId.Complications } ?: ComplicationId.Invalid.value,
                bottomComplicationId = value.bottomComplicationId.takeIf { WatchfaceId.from(value.watchfaceId) == WatchfaceId.Complications } ?: ComplicationId.Invalid.value,
                pinnedApps = value.pinnedApps,
            )
            debug { "watch-face tracked: $trackedData" }
        }

    // region Companion
    private companion object {
        const val KEY_SCHEMA_VERSION = "dashboard_config_schema_version"
        // if schema change is introduced, value should be bumped
        const val CURRENT_SCHEMA_VERSION = 1

        const val KEY_CONFIG = "dashboard_config"
        const val DEFAULT_GLANCEABLE_APPS_COUNT = 3
    }
    // endregion

}
