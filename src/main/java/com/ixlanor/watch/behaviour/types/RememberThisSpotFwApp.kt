/*
 * Saves the phone's current location as a spot, either from a button press or when the watch sends
 * a save command. Both paths fetch a location with a 20-second limit, add a geocoded address and
 * the save time, store it in the spots provider on the main dispatcher, and report to the optional
 * listener. Only the command path also writes an OK or ERROR response back to the watch. connected
 * and disconnected set and clear the display watch and a coroutine that re-syncs it whenever
 * location access changes; before connection, or for a non-display watch, responses and re-syncs
 * do nothing.
 */
package com.ixlanor.watch.behaviour.types

import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.assets.WatchAsset
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.AppMigration
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.display.FirmwareCommand
import com.ixlanor.watch.display.QuickActionType
import com.ixlanor.watch.display.RememberThisSpotCommand
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.location.ErrorMissingPermission
import com.ixlanor.watch.location.ErrorNoLocation
import com.ixlanor.watch.location.ErrorServiceDisabled
import com.ixlanor.watch.location.LocationProvider
import com.ixlanor.watch.location.LocationResult
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.mainDispatcher
import com.ixlanor.watch.provider.SpotsProvider
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.getKeyString
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

public class RememberThisSpotFwApp(private val listener: RememberThisSpotListener? = null, public override var checkPermissions: (Boolean) -> Boolean) : Pusher, FirmwareApp {

    public override val id: AppId = AppId.RememberThisSpotFw
    public override val icon: Mitmap = ServiceLocator.mitmapBackend.getMitmap(WatchAsset.Remember_This_Spot_Icon)
    public override val type: String = TYPE
    public override val analyticsName: String = BEHAVIOUR_ANALYTICS_NAME
    public override val notifyOnPermissionFailure: Boolean = false

    public override val title: KeyString
        get() = getKeyString(Key.behaviour_name_remember_this_spot)

    public override val appMigration: AppMigration get() = AppMigration.MigrateRememberThisSpotApp

    private val spotsProvider: SpotsProvider = ServiceLocator.spotsProvider
    private val locationProvider: LocationProvider = ServiceLocator.locationProvider

    private val scope: CoroutineScope = ServiceLocator.scope
    private var displayWatch: DisplayWatch? = null
    private var locationAccessJob: Job? = null

    /**
     * With location permission the quick action is a button press, otherwise it launches the app;
     * this reads the permission on every access.
     */
    override val quickActionType: QuickActionType
        get() = if (ServiceLocator.locationProvider.hasLocationPermission) {
            QuickActionType.Button
        } else {
            QuickActionType.LaunchApp
        }

    /**
     * The app fits any pusher slot and the display slot.
     */
    override fun compatibleSlots(): Array<Slot> = Slot.pushers + Slot.Display

    override fun connected(watch: Watch) {
        super<FirmwareApp>.connected(watch)
        // The safe cast leaves displayWatch null for a watch that is not a DisplayWatch.
        displayWatch = watch as? DisplayWatch

        // Listen for location access state changes and re-sync when permission changes
        locationAccessJob = scope.launch {
            // Every emission triggers reSync, whatever the new value, until disconnected cancels
            // this job.
            locationProvider.locationAccessState.collect { hasAccess ->
                debug("Location access changed: $hasAccess, triggering reSync()", TAG)
                displayWatch?.reSync()
            }
        }
    }

    override fun disconnected(watch: Watch) {
        super<FirmwareApp>.disconnected(watch)
        displayWatch = null
        // Cancelling stops the access-state collector started in connected.
        locationAccessJob?.cancel()
        locationAccessJob = null
    }

    override fun execute(action: ButtonAction): Boolean {
        // A long-press release is not handled. Any other action returns true at once, while the
        // fetch and save go on in the background.
        if (action == ButtonAction.LongPressRelease) return false

        scope.launch {
            listener?.onFetchingSpot()
            when (val location = getLocationResult()) {
                is Spot -> saveSpot(location).also { listener?.onFetched(it) }
                ErrorServiceDisabled,
                ErrorMissingPermission,
                ErrorNoLocation,
                -> listener?.onFetched(location)
            }
        }
        return true
    }

    private fun fetchLocation() {
        scope.launch {
            // Without permission, the watch gets an error right away, and the listener hears
            // nothing.
            if (!locationProvider.hasLocationPermission) {
                writeSaveSpotResponse(SaveSpotResponse.SAVE_SPOT_ERROR)
                return@launch
            }

            listener?.onFetchingSpot()
            val location = getLocationResult()
            // Any non-Spot result, including a timeout, sends an error to the watch and passes the
            // result to the listener.
            if (location !is Spot) {
                writeSaveSpotResponse(SaveSpotResponse.SAVE_SPOT_ERROR)
                listener?.onFetched(location)
                return@launch
            }
            saveSpot(location).also {
                writeSaveSpotResponse(SaveSpotResponse.SAVE_SPOT_OK)
                listener?.onFetched(it)
            }
        }
    }

    private suspend fun getLocationResult(): LocationResult {
        // If no location arrives within 20 seconds, the null result becomes ErrorNoLocation, so
        // callers never wait longer than that.
        return withTimeoutOrNull(20.seconds) {
            locationProvider.getLocationSuspending()
        } ?: ErrorNoLocation
    }

    private suspend fun saveSpot(location: Spot): Spot {
        // The geocoded address is used when there is one, otherwise the address the location
        // already carried.
        val address = locationProvider.getGeoCodedAddress(location) ?: location.addressLine
        // The timestamp is the time of saving, not of the location fix.
        val spot = location.copy(timeStamp = currentTimeMillis(), addressLine = address)
        debug("Saving spot with coordinate lat: ${location.latitude}, long: ${location.longitude} to spot provider...")
        // addSpot is called on the main dispatcher, and the function returns only after it
        // finishes.
        withContext(mainDispatcher()) {
            spotsProvider.addSpot(spot)
        }
        return spot
    }

    override fun onAppOpenCheck() {
        displayWatch?.reSync()
    }

    override fun onFirmwareCommand(command: FirmwareCommand) {
        when (command) {
            is RememberThisSpotCommand.SaveSpot -> fetchLocation()
            else -> warn(TAG) { "Received unexpected command: $command" }
        }
    }

    private fun writeSaveSpotResponse(response: SaveSpotResponse) {
        // The write runs in the watch's own scope. A failure is logged and not thrown, so the save
        // still counts even if the reply is lost.
        displayWatch?.scope?.launch {
            try {
                displayWatch?.io?.writeSaveSpotResponse(response)
            } catch (e: Exception) {
                warn(TAG, throwable = e) { "Couldn't write save spot response" }
            }
        }
    }

    public override fun isSelectable(watch: Watch): Boolean {
        // The app is selectable only if the base check passes and the migration reports the watch
        // supports the new app.
        return super<FirmwareApp>.isSelectable(watch) &&
            appMigration.isNewAppSupported(watch)
    }

    /**
     * This class writes only SAVE_SPOT_OK and SAVE_SPOT_ERROR, never IDLE.
     */
    public enum class SaveSpotResponse(public val arg: Int) {
        IDLE(0),
        SAVE_SPOT_OK(2),
        SAVE_SPOT_ERROR(3),
    }

    public companion object {
        public const val TYPE: String = "RememberThisSpotFwDisplay"

        private const val BEHAVIOUR_ANALYTICS_NAME: String = "RememberThisSpotApp"
        private const val TAG: String = "RememberThisSpotFwApp"
    }
}
