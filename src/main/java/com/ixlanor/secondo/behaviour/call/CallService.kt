/*
 * Turns calls from the platform's in-call service into ringing, off-hook and idle events for the
 * app's call state receiver. Each added call goes into activeCalls and gets the one shared
 * callback, which reports RINGING as ringing and ACTIVE as off-hook; other states are only logged.
 * When a call is removed it is remembered as lastCall, and a remaining active call is reported as
 * off-hook again. On destroy the receiver gets two idle events. All three hooks return early when
 * no companion device is associated.
 */
package com.ixlanor.secondo.behaviour.call

import android.annotation.SuppressLint
import android.os.Build
import android.telecom.Call
import android.telecom.InCallService
import android.telephony.TelephonyManager
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.secondo.app.fromLookupUri
import com.ixlanor.secondo.app.fromPhoneNumber
import com.ixlanor.secondo.provider.CallStateReceiver
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.CompanionDeviceUtils
import com.ixlanor.watch.filter.ImportantContact

class CallService : InCallService() {

    private val tag = "CallService"

    private val callReceiver = ProviderFactory.callStateReceiver

    /**
     * Set on each removal, so onDestroy reports idle for the most recently removed call.
     */
    private var lastCall: Call? = null
    private val activeCalls = mutableListOf<Call>()

    private fun offHook(call: Call, phoneNumber: String?) {
        callReceiver.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, phoneNumber, call)
    }

    private fun ringing(call: Call, phoneNumber: String?) {
        callReceiver.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, phoneNumber, call)
    }

    /**
     * One instance is registered on every tracked call; the call argument tells which call
     * changed.
     */
    private val callback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            super.onStateChanged(call, state)
            val callerName = call.getCallerName()
            val phoneNumber = call.getPhoneNumber()
            verbose(tag) { "${call.getDirection()} $callerName, state: ${name(call.retrieveState())}, call: $call" }
            when (state) {
                Call.STATE_RINGING -> ringing(call, phoneNumber)
                Call.STATE_ACTIVE -> offHook(call, phoneNumber)
            }
        }
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)

        // Without an associated device the call is neither tracked nor given the callback.
        if (!CompanionDeviceUtils.hasAssociatedDevice(this)) {
            warn(tag) { "onCallAdded(): No associated device, unexpected behaviour" }
            return
        }
        activeCalls += call
        call.registerCallback(callback)
        // Reports the current state at once, so a call that is already ringing or active when
        // added is not missed until its next change.
        callback.onStateChanged(call, call.retrieveState())
        debug(tag) { "onCallAdded: active calls count: ${activeCalls.size}" }
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)

        if (!CompanionDeviceUtils.hasAssociatedDevice(this)) {
            warn(tag) { "onCallRemoved(): No associated device, unexpected behaviour" }
            return
        }
        activeCalls -= call
        call.unregisterCallback(callback)
        // Overwritten on every removal, even while other calls remain.
        lastCall = call
        debug(tag) { "onCallRemoved: active calls count: ${activeCalls.size}" }
        // A remaining active call becomes the current off-hook call again
        activeCalls.firstOrNull { it.retrieveState() == Call.STATE_ACTIVE }?.let {
            offHook(it, it.getPhoneNumber())
        }
    }

    override fun onCreate() {
        debug(tag) { "onCreate" }
        super.onCreate()
    }

    override fun onDestroy() {
        debug(tag) { "onDestroy" }
        if (!CompanionDeviceUtils.hasAssociatedDevice(this)) {
            warn(tag) { "onDestroy(): No associated device, unexpected behaviour" }
            return
        }
        // The first idle event carries the last removed call and its number; the second carries no
        // number and no call.
        with(callReceiver) {
            onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, lastCall?.getPhoneNumber(), lastCall)
            onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null)
        }
        activeCalls.clear()

        super.onDestroy()
    }
}

/**
 * For a handle such as "tel:%2B4612345" this returns "+4612345"; a null handle or one without
 * "tel:" gives "".
 */
internal fun Call.getPhoneNumber(): String {
    val callHandleValue = details.handle
    val callHandle = callHandleValue?.toString()
    return if (callHandle?.contains("tel:") == true) {
        callHandleValue.toString().removePrefix("tel:")
            .replace("%2B", "+")
    } else {
        ""
    }
}

/**
 * Gives a log name for a Call.STATE_ constant; any other value gives "UNKNOWN".
 */
internal fun name(value: Int): String = when (value) {
    Call.STATE_NEW -> "NEW"
    Call.STATE_DIALING -> "DIALING"
    Call.STATE_RINGING -> "RINGING"
    Call.STATE_HOLDING -> "HOLDING"
    Call.STATE_ACTIVE -> "ACTIVE"
    Call.STATE_DISCONNECTED -> "DISCONNECTED"
    Call.STATE_SELECT_PHONE_ACCOUNT -> "SELECT_PHONE_ACCOUNT"
    Call.STATE_CONNECTING -> "CONNECTING"
    Call.STATE_DISCONNECTING -> "DISCONNECTING"
    Call.STATE_PULLING_CALL -> "PULLING_CALL"
    Call.STATE_AUDIO_PROCESSING -> "AUDIO_PROCESSING"
    Call.STATE_SIMULATED_RINGING -> "SIMULATED_RINGING"
    else -> "UNKNOWN"
}

/**
 * The name comes from the call's display name if it is set. Otherwise a tel: handle gives the
 * matching important contact's name, or the number itself. Any other handle gives the contact
 * found by lookup URI, or the handle's text. A missing handle gives "".
 */
fun Call.getCallerName(): String {
    val callerDisplayName = this.details.callerDisplayName.orEmpty()

    if (callerDisplayName.isEmpty()) {
        val handle = details.handle ?: return ""
        if (handle.toString().contains("tel:")) {
            val phoneNumber = getPhoneNumber()
            return ImportantContact.fromPhoneNumber(phoneNumber)?.displayName ?: phoneNumber
        } else {
            val contact = ImportantContact.fromLookupUri(handle)
            return contact?.displayName ?: handle.toString()
        }
    } else {
        return callerDisplayName
    }
}

@Suppress("DEPRECATION")
@SuppressLint("NewApi")
internal fun Call.retrieveState(): Int {
    // Above R, reads the state from details; on R and below it uses the deprecated Call.state.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        this.details.state
    } else {
        this.state
    }
}

@SuppressLint("NewApi")
internal fun Call.getDirection(): String {
    // From Q on, outgoing calls give "->" and every other direction, unknown included, gives "<-";
    // before Q the result is "".
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val direction = details.callDirection
        if (direction == Call.Details.DIRECTION_OUTGOING) {
            "->"
        } else {
            "<-"
        }
    } else {
        ""
    }
}
