package com.ixlanor.watch.behaviour.types

import com.ixlanor.logger.debug
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.behaviour.interfaces.IftttBehaviorInterface
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.location.Spot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * File-private top-level constant; another file in this package may use the same name.
 */
private const val SETTINGS_SEND_LOCATION = "sendLocation"

/**
 * IFTTT on a pusher: each press runs the user's applet for that press (one, two or three presses), with the phone's
 * location when sending it is on. [checkPermissions] and [checkSetupNeeded] say whether the phone may read the
 * location and whether IFTTT must be set up first.
 */
public class Ifttt(
    private val api: IftttApi,
    public val checkPermissions: (showUserFeedback: Boolean) -> Boolean,
    public val checkSetupNeeded: (showUserFeedback: Boolean) -> Boolean,
) : Pusher, IftttBehaviorInterface {
    override val type: String = TYPE
    override val analyticsName: String = "ifttt"

    private val storage = ServiceLocator.storageFactory.createStorage(TYPE)
    private val scope = ServiceLocator.scope
    private val watchEvents = ServiceLocator.analytics.watchEvents

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: CommonFlow<Boolean> = _isLoading.asCommonFlow()

    override var locationEnabled: Boolean
        get() = storage.getBoolean(SETTINGS_SEND_LOCATION) ?: false
        set(value) {
            storage.put(SETTINGS_SEND_LOCATION, value)
        }

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    /** Every action but the release of a long press runs an applet. */
    override fun execute(action: ButtonAction): Boolean {
        if (action == ButtonAction.LongPressRelease) return false
        scope.launch {
            // Without the permission the user is told, and the trigger goes out without a location.
            val location = if (locationEnabled && checkPermissions(true)) ServiceLocator.locationProvider.getLocationSuspending() else null
            api.sendIftttTrigger(action, location as? Spot) { success, triggerId, errorMessage ->
                debug(TAG) { "IFTTT trigger $triggerId sent: $success" }
                watchEvents.iftttTrigger(triggerId, if (success) null else errorMessage)
            }
        }
        return true
    }

    override fun setup(onSetupUrl: (url: String) -> Unit) {
        _isLoading.update { true }
        api.setup {
            it?.let(onSetupUrl)
            _isLoading.update { false }
        }
    }

    public companion object {
        private const val TAG = "Ifttt2"
        public const val TYPE: String = "Ifttt2"
    }
}
