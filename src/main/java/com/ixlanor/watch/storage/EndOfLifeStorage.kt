/*
 * Persists end-of-life status state in one named key-value storage: the last received status as
 * JSON, a hash of the last request parameters, and two flags recording whether notifications were
 * shown. updateCurrentRequestParamsHash compares the hash of new parameters with the stored one
 * and, on a mismatch, clears the cached status before saving the new hash, so a kept status
 * belongs to the parameters last seen. Notification flags read as false when absent and are reset
 * together by clearNotificationShownFlags.
 */
package com.ixlanor.watch.storage

import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class EndOfLifeStorage(storageFactory: StorageFactory) {

    companion object {
        const val STORAGE_NAME = "end_of_life_storage"

        const val KEY_LAST_RECEIVED_STATUS = "lastReceivedStatus"
        const val KEY_LAST_REQUEST_PARAM_HASH = "lastRequestParamHash"
        const val KEY_DEPRECATED_NOTIFICATION_SHOWN = "deprecatedNotificationShown"
        const val KEY_NOT_SUPPORTED_NOTIFICATION_SHOWN = "notSupportedNotificationShown"
    }

    private val storage: BasicStorage = storageFactory.createStorage(STORAGE_NAME)
    /**
     * On decode, extra fields in stored JSON are ignored; on encode, default-valued fields are
     * still written.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun getLastReceivedStatus(): AppEndOfLifeStatusResponse.EoLStatus? {
        return storage.getString(KEY_LAST_RECEIVED_STATUS)?.let {
            // The nullable serializer turns a stored JSON null into null instead of failing; a
            // missing key also yields null through let.
            json.decodeFromString(AppEndOfLifeStatusResponse.EoLStatus.serializer().nullable, it)
        }
    }

    fun setLastReceivedStatus(eolStatus: AppEndOfLifeStatusResponse.EoLStatus?) {
        if (eolStatus != null) {
            storage.put(KEY_LAST_RECEIVED_STATUS, json.encodeToString(AppEndOfLifeStatusResponse.EoLStatus.serializer(), eolStatus))
        } else {
            // Null removes the key rather than storing a JSON null.
            storage.remove(KEY_LAST_RECEIVED_STATUS)
        }
    }

    private fun getLastRequestParamHash(): String? {
        return storage.getString(KEY_LAST_REQUEST_PARAM_HASH)
    }

    private fun setLastRequestParamHash(value: String?) {
        if (value != null) {
            storage.put(KEY_LAST_REQUEST_PARAM_HASH, value)
        } else {
            storage.remove(KEY_LAST_REQUEST_PARAM_HASH)
        }
    }

    // Drops the cached status whenever the request parameters change.
    fun updateCurrentRequestParamsHash(requestParams: AppEndOfLifeStatusParams) {
        val currentRequestParamsHash = hashString(requestParams)
        // With no stored hash, null never equals the computed string, so the first call always
        // clears the status and saves the hash.
        if (getLastRequestParamHash() != currentRequestParamsHash) {
            setLastReceivedStatus(null)
            setLastRequestParamHash(currentRequestParamsHash)
        }
    }

    private fun hashString(requestParams: AppEndOfLifeStatusParams): String {
        // The result is the decimal text of the params' hashCode, e.g. -12345 becomes "-12345".
        return requestParams.hashCode().toString()
    }

    fun getDeprecatedNotificationShown(): Boolean {
        // A missing key reads as false.
        return storage.getBoolean(KEY_DEPRECATED_NOTIFICATION_SHOWN) ?: false
    }

    fun setDeprecatedNotificationShown(value: Boolean) {
        storage.put(KEY_DEPRECATED_NOTIFICATION_SHOWN, value)
    }

    fun getNotSupportedNotificationShown(): Boolean {
        return storage.getBoolean(KEY_NOT_SUPPORTED_NOTIFICATION_SHOWN) ?: false
    }

    fun setNotSupportedNotificationShown(value: Boolean) {
        storage.put(KEY_NOT_SUPPORTED_NOTIFICATION_SHOWN, value)
    }

    fun clearNotificationShownFlags() {
        setDeprecatedNotificationShown(false)
        setNotSupportedNotificationShown(false)
    }
}
