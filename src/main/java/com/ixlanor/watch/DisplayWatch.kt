package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.fitness.sync.FitnessSyncIO
import com.ixlanor.watch.provider.AppWatchKeyProvider
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * A watch with a display. Each sync also gives it the app key that the phone keeps for it, and fetches the weather
 * forecast that its apps show.
 */
public class DisplayWatch internal constructor(
    identifier: String,
    storageFactory: StorageFactory,
    parentScope: CoroutineScope,
    preferences: PreferenceProvider,
) : Watch(identifier, storageFactory, parentScope, preferences) {
    private val appWatchKeyProvider = AppWatchKeyProvider(storageFactory.createStorage(APP_KEY_STORAGE))

    override val hasDisplay: Boolean get() = true

    /** The fitness sync with this watch, once the fitness provider has taken it on; null before. */
    public var fitnessSync: FitnessSyncIO? = null

    /** Plays alert [kind] (an [com.ixlanor.watch.device.Alert] id) on the watch, when connected. */
    public suspend fun alert(kind: Int) {
        io?.writeAlert(kind)
    }

    /** Starts a sync when the watch is ready; at other times the sync under way or the next connect does it. */
    public fun reSync() {
        scope.launch { sync() }
    }

    /** Forgets the app key of this watch, as when the phone no longer is bonded with it. */
    public fun clearSecureKeyForDevice() {
        appWatchKeyProvider.clearKey(identifier)
    }

    override suspend fun doSync(connecting: Boolean) {
        super.doSync(connecting)
        io?.writeWatchAppKey(appWatchKeyProvider.getOrCreateKey(identifier))
        // The forecast arrives on its own time; a failed fetch is not a failed sync.
        scope.async(block = fetchForecastDuringSync).invokeOnCompletion { error ->
            debug(tag, throwable = error) { "Forecast fetch during sync ended" }
        }
    }

    private companion object {
        const val APP_KEY_STORAGE = "watch_app_keys"
    }
}
