/*
 * Lazily creates and caches a HealthConnectClient, but only while the SDK reports it as available.
 * If creation throws, the failure is logged remotely, the getter returns null, and the next access
 * tries again. The status properties query the SDK on every read, and the open members can be
 * overridden by subclasses.
 */
package com.ixlanor.secondo.provider.healthconnect

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import com.ixlanor.logger.warn

open class SafeHealthConnectClientProvider(private val context: Context) {

    private var _client: HealthConnectClient? = null

    open val client: HealthConnectClient?
        get() {
            // Once a client is cached, availability is not checked again.
            if (_client == null && isAvailable) {
                try {
                    _client = HealthConnectClient.getOrCreate(context)
                } catch (e: Exception) {
                    warn(TAG, sendToRemote = true) { "Failed to create HealthConnectClient: ${e.message}" }
                }
            }
            return _client
        }

    /**
     * Each property checks the status for the given provider package against a different SDK
     * constant.
     */
    open val isAvailable: Boolean get() = HealthConnectClient.getSdkStatus(context, "com.google.android.apps.healthdata") == HealthConnectClient.SDK_AVAILABLE
    open val isUnavailable: Boolean get() = HealthConnectClient.getSdkStatus(context, "com.google.android.apps.healthdata") == HealthConnectClient.SDK_UNAVAILABLE
    open val isUpdateRequired: Boolean get() = HealthConnectClient.getSdkStatus(context, "com.google.android.apps.healthdata") == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED

    companion object {
        private const val TAG = "SafeHealthConnectClientProvider"
    }
}
