/*
 * Keeps one key per watch ID in BasicStorage as a padded Base64 string under a prefixed storage
 * key. getOrCreateKey reads and decodes the stored string, and falls back to creating, storing and
 * returning a new key when nothing usable is stored or decoding throws. clearKey removes the
 * entry, so the next getOrCreateKey call for that watch produces a new key.
 */
package com.ixlanor.watch.provider

import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.watch.device.BasicStorage

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

class AppWatchKeyProvider(private val storage: BasicStorage) {
    private val tag = AppWatchKeyProvider::class.simpleName!!

    /**
     * Retrieves an existing secure key for the watch, or creates a new one if none exists.
     */
    fun getOrCreateKey(watchId: String): ByteArray {
        val storageKey = keyForWatch(watchId)
        val existingBase64 = storage.getString(storageKey)

        // A null or empty stored string both count as no key.
        return if (existingBase64.isNullOrEmpty()) {
            debug(tag) { "No key found for [$watchId], creating a new one." }
            createAndStoreNewKey(storageKey, watchId)
        } else {
            try {
                val key = decodeBase64Key(existingBase64)
                verbose(tag) { "Loaded existing key for [$watchId]" }
                key
            } catch (e: Exception) {
                debug(tag) { "Failed to decode key for [$watchId], creating a new one. Error: ${e.message}" }
                createAndStoreNewKey(storageKey, watchId)
            }
        }
    }

    /**
     * Clears the stored key for a given watch ID.
     */
    fun clearKey(watchId: String) {
        val storageKey = keyForWatch(watchId)
        storage.remove(storageKey)
        debug { "Cleared secure key for device: [$watchId]" }
    }

    // --------------------------------------------------------------
    // PRIVATE HELPERS

    private fun createAndStoreNewKey(storageKey: String, watchId: String): ByteArray {
        // The key is persisted before it is returned, so later calls load this same key.
        val newKey = generateSecureRandomBitKey(KEY_SIZE_BYTES)
        val base64 = encodeBase64Key(newKey)
        storage.put(storageKey, base64)
        verbose(tag) { "Generated new key for [$watchId]" }
        return newKey
    }

    @OptIn(ExperimentalEncodingApi::class)
    private fun encodeBase64Key(key: ByteArray): String {
        // A 16-byte key encodes to 24 characters, ending in two padding characters.
        return Base64.Default.withPadding(Base64.PaddingOption.PRESENT).encode(key)
    }

    @OptIn(ExperimentalEncodingApi::class)
    private fun decodeBase64Key(base64Key: String): ByteArray {
        // Padding is required here, so a stored string without it throws, and getOrCreateKey then
        // replaces it.
        return Base64.Default.withPadding(Base64.PaddingOption.PRESENT).decode(base64Key)
    }

    private fun keyForWatch(watchId: String): String {
        // For example, watch ID "abc" maps to "watch_app_key_abc".
        return "$KEY_PREFIX$watchId"
    }

    companion object {
        const val KEY_PREFIX = "watch_app_key_"
        const val KEY_SIZE_BYTES = 16
    }
}
