/*
 * Connects the watch to Health Connect: it publishes a connection status as a StateFlow, listens
 * to watch and session events only while permissions are granted, and sends fitness data through
 * the uploader. updateUiState is the central step. It runs at construction, when connect is
 * refused, and after a successful disconnect, and each time it recomputes the status and registers
 * or unregisters the listeners. Watch callbacks start uploads on the shared application scope, and
 * the isUploading flag lets only one hourly or step upload run at a time. Completed-session
 * uploads do not check that flag.
 */
package com.ixlanor.secondo.provider.healthconnect

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.contracts.HealthPermissionsRequestContract

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.CustomActivityResult
import com.ixlanor.watch.BaseWatchProviderListener
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.fitness.LocationEntry
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.SessionListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

open class HealthConnectProvider(
    private val context: Context,
    private val clientProvider: SafeHealthConnectClientProvider,
    val healthConnectPermissions: HealthConnectPermissions,
    internal val healthConnectDataUploader: HealthConnectDataUploader,
    private val watchProvider: WatchProvider = ProviderFactory.watch,
) : SessionListener, BaseWatchProviderListener() {

    companion object {
        private const val TAG = "HealthConnectProvider"
        private const val PACKAGE_NAME = "com.google.android.apps.healthdata"
    }

    val scope: CoroutineScope = KronabyApplication.scope

    /**
     * Holds Disconnected until the init coroutine computes the real state.
     */
    private val _status = MutableStateFlow<HealthConnectStatus>(HealthConnectStatus.Disconnected)
    val status: StateFlow<HealthConnectStatus> = _status

    /**
     * Read from watchProvider on every access, so listener and upload gating follow the watch's
     * current value.
     */
    private val hasDisplay: Boolean
        get() = watchProvider.hasDisplay

    // Set while an upload is running, so that uploads don't overlap
    @Volatile
    internal var isUploading = false

    /**
     * Checks and sets the flag under the instance lock, so two callbacks can't both see false and
     * start overlapping uploads. Every caller that gets true must reset isUploading in a finally
     * block, or no upload will ever start again.
     */
    private fun tryStartUpload(): Boolean = synchronized(this) {
        if (isUploading) false else {
            isUploading = true
            true
        }
    }

    init {
        scope.launch {
            updateUiState()
        }
    }

    /**
     * Uploads the finished session directly without tryStartUpload, so it can overlap an hourly or
     * step upload.
     */
    override suspend fun onCompletedPreProcess(session: Session, list: List<List<LocationEntry>>) {
        debug(TAG) { "onCompletedPreProcess()" }
        healthConnectDataUploader.uploadSession(session)
    }

    /**
     * The session listener is only added for watches with a display, matching the onHourly gate.
     */
    private fun registerListeners() {
        debug { "register listeners" }
        watchProvider.registerListener(this)
        if (hasDisplay) {
            watchProvider.fitness().registerSessionListener(this)
        }
    }

    private fun unregisterListeners() {
        debug { "unregister listeners" }
        watchProvider.unregisterListener(this)
        if (hasDisplay) {
            watchProvider.fitness().unregisterSessionListener(this)
        }
    }

    /**
     * If the SDK is unavailable or needs an update, no permission screen opens. Only the status is
     * refreshed, so the UI can show Unavailable or UpdateRequired. Otherwise the permission
     * request is launched and result gets the activity result.
     */
    fun connect(launcher: CustomActivityResult<Intent, ActivityResult>, result: (ActivityResult) -> Unit) {
        if (isSdkUnavailable() || isUpdateRequired()) {
            scope.launch { updateUiState() }
        } else {
            val intent = createPermissionIntent()
            launcher.launch(intent, result)
        }
    }

    open fun createPermissionIntent() = HealthPermissionsRequestContract(PACKAGE_NAME).createIntent(context, healthConnectPermissions.getPermissions())

    /**
     * Returns true only if permissions read as revoked afterwards, and then also refreshes the
     * status and removes listeners. Any exception is logged and reported as false, leaving the
     * status as it was.
     */
    suspend fun disconnect(): Boolean = try {
        // Revoke all requested permissions
        healthConnectPermissions.revokeAllPermissions()
        // Check that permissions have been revoked
        val isStillConnected = healthConnectPermissions.isConnected()
        if (!isStillConnected) {
            updateUiState()
            true
        } else {
            false
        }
    } catch (e: Exception) {
        warn(TAG) { "Error during disconnect: ${e.message}" }
        false
    }

    suspend fun isConnected() = healthConnectPermissions.isConnected()
    open fun isSdkUnavailable() = clientProvider.isUnavailable
    open fun isUpdateRequired() = clientProvider.isUpdateRequired

    /**
     * The order of checks matters: an unavailable SDK reports Unavailable even if an update would
     * also be needed, and permissions are only checked when the SDK is usable.
     */
    suspend fun updateUiState() {
        _status.update {
            when {
                isSdkUnavailable() -> HealthConnectStatus.Unavailable
                isUpdateRequired() -> HealthConnectStatus.UpdateRequired
                isConnected() -> HealthConnectStatus.Connected
                else -> HealthConnectStatus.Disconnected
            }
        }

        // Listener registration follows a fresh permission check, so this can run again on an
        // already-registered provider.
        if (isConnected()) {
            registerListeners()
        } else {
            unregisterListeners()
        }
    }

    /**
     * Opens the Health Connect settings screen.
     */
    fun launchHealthConnectSettings(launcher: CustomActivityResult<Intent, ActivityResult>, result: (ActivityResult) -> Unit) {
        val intent = Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS).apply {
            putExtra("overlay", true)
            putExtra("callerId", context.packageName)
        }
        launcher.launch(intent, result)
    }

    fun launchPlayStore() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setPackage("com.android.vending")
            // Opens the Health Connect store listing with an onboarding url.
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
            data = Uri.parse("market://details?id=$PACKAGE_NAME&url=healthconnect%3A%2F%2Fonboarding")
            putExtra("overlay", true)
            putExtra("callerId", context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * A reconnect triggers a full hourly sync. The isUploading pre-check only skips launching a
     * coroutine, and tryStartUpload inside onHourly still makes the final decision.
     */
    override fun onConnectionChanged(connected: Boolean) {
        if (connected && !isUploading) {
            scope.launch {
                try {
                    onHourly()
                } catch (e: Exception) {
                    debug(TAG) { "onConnectionChanged error: ${e.message}" }
                }
            }
        }
    }

    /**
     * Watches without a display get no periodic upload. The four uploads run in sequence, so an
     * exception in one skips the rest of that round, and the flag is cleared in finally either
     * way.
     */
    override fun onHourly() {
        super.onHourly()
        if (!hasDisplay) return
        debug(TAG) { "onHourly triggered. Uploading status: $isUploading" }

        if (tryStartUpload()) {
            scope.launch {
                try {
                    healthConnectDataUploader.uploadStepsInChunks()
                    healthConnectDataUploader.uploadHeartRate()
                    healthConnectDataUploader.uploadCalories()
                    healthConnectDataUploader.uploadLastNightSleep()

                    debug(TAG) { "onHourly data sync completed successfully." }
                } catch (e: Exception) {
                    warn(TAG) { "onHourly data sync failed: $e" }
                } finally {
                    isUploading = false
                }
            }
        }
    }

    /**
     * A live step count arriving while another upload runs is dropped, not queued.
     */
    override fun onStepsNow(steps: Int, dayOfMonth: Int) {
        warn(TAG) { "Steps received! Steps: $steps dayOfMonth: $dayOfMonth" }
        if (!tryStartUpload()) return

        scope.launch {
            try {
                healthConnectDataUploader.uploadSteps(steps.toLong())
            } catch (e: Exception) {
                warn(TAG) { "Step upload failed error = $e" }
            } finally {
                isUploading = false
            }
        }
    }
}
