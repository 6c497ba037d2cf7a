/*
 * Sends IFTTT triggers from either a display watch's firmware app or a pusher button, and keeps
 * the watch told whether IFTTT is ready. connected stores the watch, writes the state once and
 * then rewrites it on every change in location access; disconnected drops the watch and stops that
 * collection. Button actions and firmware applet commands both go through sendTrigger, which sends
 * the trigger on the shared scope and answers with a confirm or failed alert on the watch. The
 * state written to the watch and quickActionType apply the same two checks in the same order.
 */
package com.ixlanor.watch.behaviour.types

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.assets.WatchAsset
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.behaviour.interfaces.IftttBehaviorInterface
import com.ixlanor.watch.device.Alert
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.AppMigration
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.display.FirmwareCommand
import com.ixlanor.watch.display.IftttCommand
import com.ixlanor.watch.display.QuickActionType
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getKeyString

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class IftttFwApp(
    private val api: IftttApi,
    override var checkPermissions: (showUserFeedback: Boolean) -> Boolean,
    override var checkSetupNeeded: (showUserFeedback: Boolean) -> Boolean,
) : FirmwareApp, Pusher, IftttBehaviorInterface {
    override val notifyOnPermissionFailure = false

    /**
     * Null while no watch is connected or when the connected watch is not a DisplayWatch; alerts
     * and state writes are then skipped.
     */
    internal var displayWatch: DisplayWatch? = null
    private var locationAccessJob: Job? = null

    private val storage = ServiceLocator.storageFactory.createStorage(TYPE)
    private val mitmapBackend by lazy { ServiceLocator.mitmapBackend }
    private val scope = ServiceLocator.scope
    private val locationProvider = ServiceLocator.locationProvider
    override val id = AppId.IftttFw
    override val title = Key.ifttt_title.getKeyString()
    /**
     * Evaluated during construction, so the lazy backend is resolved as soon as the app is built.
     */
    override val icon = mitmapBackend.getMitmap(WatchAsset.Ifttt_App_Icon)
    override val type: String = TYPE
    override val analyticsName: String = "ifttt"

    private val watchEvents = ServiceLocator.analytics.watchEvents

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: CommonFlow<Boolean> = _isLoading.asCommonFlow()

    /**
     * Both checks pass false so they run without showing feedback to the user.
     */
    private fun isConfigured() = !checkSetupNeeded(false)

    private fun isPermissionsEnabled() = checkPermissions(false)

    private fun sendTrigger(action: ButtonAction) {
        scope.launch {
            val location = if (locationEnabled) ServiceLocator.locationProvider.getLocationSuspending() else null
            // A null or non-Spot result still sends the trigger, just without a location.
            if (locationEnabled && location !is Spot) {
                debug("Failed to get location to include in IFTTT trigger", TAG)
            }
            api.sendIftttTrigger(action, location as? Spot) { iftttSuccess, triggerId, errorMessage ->
                if (iftttSuccess) {
                    watchEvents.iftttTrigger(triggerId, null)
                    // Alerts run on the watch's own scope; if the watch disconnected before the
                    // callback, displayWatch is null and no alert is shown.
                    displayWatch?.scope?.launch { displayWatch?.alert(Alert.Confirm.id) }
                } else {
                    watchEvents.iftttTrigger(triggerId, errorMessage)
                    displayWatch?.scope?.launch { displayWatch?.alert(Alert.Failed.id) }
                }
            }
        }
    }

    private fun writeIftttState(state: IftttState) {
        // Errors are logged and swallowed, so a failed write is not retried here; the next
        // writeState call sends the state again.
        displayWatch?.scope?.launch {
            try {
                debug("writeIftttState = $state", TAG)
                displayWatch?.io?.writeIftttState(state)
            } catch (e: Exception) {
                warn(TAG, throwable = e) { "Couldn't write ifttt state" }
            }
        }
    }

    /**
     * Order matters: a missing setup is reported before a missing location permission, and READY
     * only when both checks pass. quickActionType applies the same rules and must stay in step.
     */
    private fun writeState() = when {
        !isConfigured() -> writeIftttState(IftttState.NOT_SETUP)
        // Example: set up, location on, permission off gives LOCATION_REQUIRED; with location off
        // the same case gives READY.
        locationEnabled && !isPermissionsEnabled() -> {
            writeIftttState(IftttState.LOCATION_REQUIRED)
        }
        else -> writeIftttState(IftttState.READY)
    }

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.Display) + Slot.pushers

    override fun connected(watch: Watch) {
        super<FirmwareApp>.connected(watch)
        displayWatch = watch as? DisplayWatch
        writeState()
        // This runs on the shared scope, not the watch's, so it outlives the watch until
        // disconnected cancels it.
        locationAccessJob = scope.launch {
            locationProvider.locationAccessState.collect {
                debug("Location access changed: $it, triggering writeState()", TAG)
                writeState()
            }
        }
    }

    override fun disconnected(watch: Watch) {
        super<FirmwareApp>.disconnected(watch)
        displayWatch = null
        locationAccessJob?.cancel()
        locationAccessJob = null
    }

    override fun execute(action: ButtonAction): Boolean {
        // Every other action sends a trigger and reports the action as handled.
        if (action == ButtonAction.LongPressRelease) {
            return false
        }
        sendTrigger(action)
        return true
    }

    override val appMigration: AppMigration get() = AppMigration.MigrateIftttApp

    override var locationEnabled: Boolean
        get() = storage.getBoolean("sendLocation") ?: false
        set(value) {
            storage.put("sendLocation", value)
        }

    /**
     * Example: with location on and permission off, a quick action opens the app instead of acting
     * as a button, so the user can fix the setup.
     */
    override val quickActionType: QuickActionType get() = when {
        !isConfigured() -> QuickActionType.LaunchApp
        locationEnabled && !isPermissionsEnabled() -> QuickActionType.LaunchApp
        else -> QuickActionType.Button
    }

    /**
     * Both the base FirmwareApp check and the migration's support check for the watch must pass.
     */
    override fun isSelectable(watch: Watch): Boolean = super<FirmwareApp>.isSelectable(watch) && appMigration.isNewAppSupported(watch)

    override fun onAppOpenCheck() {
        writeState()
    }

    override fun onFirmwareCommand(command: FirmwareCommand) {
        // Applets 1, 2 and 3 map to single, double and triple press, so they reuse the same
        // triggers as the pusher presses.
        when (command) {
            is IftttCommand.Applet1 -> sendTrigger(ButtonAction.Press)
            is IftttCommand.Applet2 -> sendTrigger(ButtonAction.DoublePress)
            is IftttCommand.Applet3 -> sendTrigger(ButtonAction.TriplePress)
            else -> {
                warn(TAG) { "Received unexpected command: $command" }
            }
        }
    }

    override fun setup(setupUrl: (setupUrlString: String) -> Unit) {
        // The loading flag stays true until api.setup calls back, with the URL or without one.
        _isLoading.update { true }
        api.setup {
            it?.let(setupUrl)
            _isLoading.update { false }
        }
    }

    enum class IftttState(val arg: Int) {
        NOT_SETUP(1),
        LOCATION_REQUIRED(2),
        READY(3),
    }

    companion object {
        private const val TAG = "Ifttt2FwApp"

        const val TYPE = "Ifttt2FwDisplay"
    }
}
