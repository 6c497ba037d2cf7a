package com.ixlanor.secondo.behaviour.call

import android.telecom.Call
import android.telecom.InCallService
import android.telephony.TelephonyManager
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.CallStateReceiver
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.CompanionDeviceUtils

class CallService : InCallService() {

    private val tag = "CallService"

    private val callReceiver = ProviderFactory.callStateReceiver

    private var lastCall: Call? = null
    /**
     * Insertion order is kept, so after a removal the earliest remaining active call is reported
     * as off-hook.
     */
    private val activeCalls = mutableListOf<Call>()

    private fun offHook(call: Call, phoneNumber: String?) {
        callReceiver.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, phoneNumber, call)
    }

    private fun ringing(call: Call, phoneNumber: String?) {
        callReceiver.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, phoneNumber, call)
    }

    private val callback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            super.onStateChanged(call, state)
            val callerName = call.getCallerName()
            val phoneNumber = call.getPhoneNumber()
            verbose(tag) { "${call.getDirection()} $callerName, state: ${call.retrieveState().name()}, call: $call" }
            // Other states are ignored here; the end of a call is reported from onCallRemoved and
            // onDestroy.
            when (state) {
                Call.STATE_RINGING -> ringing(call, phoneNumber)
                Call.STATE_ACTIVE -> offHook(call, phoneNumber)
            }
        }
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)

        // Without an associated device the call is neither tracked nor given a callback, which is
        // why onCallRemoved skips it the same way.
        if (!CompanionDeviceUtils.hasAssociatedDevice(this)) {
            warn(tag) { "onCallAdded(): No associated device, unexpected behaviour" }
            return
        }
        activeCalls += call
        call.registerCallback(callback)
        // The callback only reports later changes, so the current state is pushed once by hand; a
        // call added while already ringing would otherwise go unreported.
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
        // Kept so onDestroy can report idle with this call's number.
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
        with(callReceiver) {
            onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, lastCall?.getPhoneNumber(), lastCall)
            // Idle is sent a second time with no number or call.
            onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null)
        }
        activeCalls.clear()

        super.onDestroy()
    }
}
