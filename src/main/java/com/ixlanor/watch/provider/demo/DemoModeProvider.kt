package com.ixlanor.watch.provider.demo

import com.ixlanor.logger.warn
import com.ixlanor.watch.Watch
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The app's demo mode, kept across restarts. Switching it tells the current watch (demo_mode 1 or 0) while the
 * mode is [DemoMode.Enabled.Processing] on the way in; a watch not connected hears nothing.
 */
public class DemoModeProvider(
    storageFactory: StorageFactory,
    private val currentWatch: () -> Watch,
    private val scope: CoroutineScope,
) {
    private val storage: BasicStorage = storageFactory.createStorage(STORAGE_NAME)
    private val mode = MutableStateFlow<DemoMode>(if (storage.getBoolean(KEY_ENABLED) == true) DemoMode.Enabled.Ready else DemoMode.Disabled)

    public val demoMode: StateFlow<DemoMode> = mode.asStateFlow()

    /** Each switch of demo mode from now on: true as it goes on, false as it goes off. */
    public fun isEnabledFlow(): Flow<Boolean> = mode.map { it is DemoMode.Enabled }.distinctUntilChanged().drop(1)

    public fun setIsEnabled(enabled: Boolean) {
        if ((mode.value is DemoMode.Enabled) == enabled) return
        storage.put(KEY_ENABLED, enabled)
        mode.value = if (enabled) DemoMode.Enabled.Processing else DemoMode.Disabled
        scope.launch {
            try {
                currentWatch().io?.writeDemoMode(if (enabled) 1 else 0)
            } catch (e: Exception) {
                warn(TAG, throwable = e) { "The watch did not take demo mode $enabled" }
            }
            if (enabled && mode.value == DemoMode.Enabled.Processing) mode.value = DemoMode.Enabled.Ready
        }
    }

    private companion object {
        const val TAG = "DemoModeProvider"
        const val STORAGE_NAME = "demo_mode"
        const val KEY_ENABLED = "enabled"
    }
}
