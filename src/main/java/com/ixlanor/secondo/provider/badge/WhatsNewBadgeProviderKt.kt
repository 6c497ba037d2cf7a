/*
 * Exposes the unseen-feature list in shared preferences as a Flow that first emits the current
 * list and then emits again on each change to the watched key. Each collector registers its own
 * listener, which is removed when collection ends.
 */
@file:JvmName("WhatsNewBadgeProviderKt")

package com.ixlanor.secondo.provider.badge

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.storage.WhatsNewStorage
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

private fun SharedPreferences.getFeatures(): List<WhatsNewFeature> {
    // A missing or null value is decoded as an empty string.
    return WhatsNewStorage.decodeFeatureList(getString("features_unseen", "") ?: "")
}

internal fun SharedPreferences.getUnseenFeaturesAsFlow(key: String): Flow<List<WhatsNewFeature>> {
    val source = this
    return callbackFlow {
        val listener = OnSharedPreferenceChangeListener { _, changedKey ->
            if (key == changedKey) {
                // trySend is used because the listener is not a suspending callback; the unlimited
                // buffer keeps it from dropping updates.
                trySend(source.getFeatures())
            }
        }
        // Registering before the first read means a write between the two still produces an
        // emission.
        source.registerOnSharedPreferenceChangeListener(listener)
        // When the key is absent, nothing is emitted until the first write.
        if (source.contains(key)) {
            send(source.getFeatures())
        }

        awaitClose { source.unregisterOnSharedPreferenceChangeListener(listener) }
    }.buffer(Channel.UNLIMITED)
}
