package com.ixlanor.secondo.provider

import android.telecom.Call
import android.telephony.TelephonyManager
import com.ixlanor.secondo.app.fromPhoneNumber
import com.ixlanor.secondo.behaviour.call.CallsWatchAppAndroid
import com.ixlanor.secondo.behaviour.call.getCallerName
import com.ixlanor.watch.device.CallState
import com.ixlanor.watch.filter.ImportantContact

/**
 * Takes the phone's call states as TelephonyManager numbers them (idle, ringing, off-hook), from the
 * in-call service or the phone-state broadcast, and passes them on to the watch with the caller's
 * name: the one the call gives, else the saved contact's, else the number itself.
 */
class CallStateReceiver {

    fun onCallStateChanged(state: Int, number: String?, call: Call? = null) {
        val callState = when (state) {
            TelephonyManager.CALL_STATE_RINGING -> CallState.Ringing
            TelephonyManager.CALL_STATE_OFFHOOK -> CallState.OffHook
            else -> CallState.Idle
        }
        val name = call?.getCallerName()
            ?: number?.takeIf { it.isNotEmpty() }?.let { ImportantContact.fromPhoneNumber(it)?.displayName }
            ?: number
        CallsWatchAppAndroid.onCallStateChanged(callState, number, name, call)
    }
}
