package com.ixlanor.watch

import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import kotlinx.coroutines.CoroutineScope

/**
 * A watch without a display: hands, pushers and complication dials only.
 */
public class HybridWatch internal constructor(
    identifier: String,
    storageFactory: StorageFactory,
    parentScope: CoroutineScope,
    preferences: PreferenceProvider,
) : Watch(identifier, storageFactory, parentScope, preferences)
