/*
 * Turns system phone-state broadcasts into integer call states and passes each one, with the
 * caller's number, to ProviderFactory.callStateReceiver. A broadcast is dropped if the API is 31+
 * and a companion device is associated, if the action is wrong, or if the incoming-number extra is
 * absent.
 */
package com.ixlanor.secondo.behaviour.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.TelephonyManager
import com.ixlanor.logger.verbose
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.CompanionDeviceUtils

// Ignored on API 31+ when a companion device is associated.
@Suppress("DEPRECATION")
class CallStateBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any one of these conditions aborts. The number extra only has to be present, because its
        // value may still be null.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && CompanionDeviceUtils.hasAssociatedDevice(context)) ||
            intent.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED ||
            !intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
        ) {
            return
        }

        // orEmpty turns a null number into an empty string, so the receiver never gets null.
        val phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER).orEmpty()

        verbose(this) { "Phone state intent: ${intent.extras}" }

        // RINGING maps to 1, OFFHOOK to 2 and IDLE to 0. A missing or unknown state returns
        // without forwarding anything.
        val state = when (intent.extras?.get(TelephonyManager.EXTRA_STATE)) {
            TelephonyManager.EXTRA_STATE_RINGING -> 1
            TelephonyManager.EXTRA_STATE_OFFHOOK -> 2
            TelephonyManager.EXTRA_STATE_IDLE -> 0
            else -> return
        }

        ProviderFactory.callStateReceiver.onCallStateChanged(state, phoneNumber)
    }
}
