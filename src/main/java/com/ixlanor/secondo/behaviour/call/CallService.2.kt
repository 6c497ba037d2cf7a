package com.ixlanor.secondo.behaviour.call

import android.annotation.SuppressLint
import android.os.Build
import android.telecom.Call
import com.ixlanor.secondo.app.fromLookupUri
import com.ixlanor.secondo.app.fromPhoneNumber
import com.ixlanor.watch.filter.ImportantContact

/**
 * Returns the number from a "tel:" handle, turning the encoded "%2B" back into "+". For example,
 * "tel:%2B4612" gives "+4612". A missing handle, or one without "tel:", gives "".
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
 * Any value not listed, including future states, maps to "UNKNOWN".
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
 * Uses the display name if there is one. Otherwise a tel: handle is looked up as a phone number,
 * falling back to the number itself. Any other handle is looked up as a contact URI, falling back
 * to its text. Returns "" only when the handle is null.
 */
fun Call.getCallerName(): String {
    val callerDisplayName = this.details.callerDisplayName.orEmpty()

    if (callerDisplayName.isEmpty()) {
        val callerName = details.handle ?: return ""
        if (callerName.toString().contains("tel:")) {
            val phoneNumber = getPhoneNumber()
            return ImportantContact.fromPhoneNumber(phoneNumber)?.displayName ?: phoneNumber
        } else {
            val contact = ImportantContact.fromLookupUri(callerName)
            return contact?.displayName ?: callerName.toString()
        }
    } else {
        return callerDisplayName
    }
}

@Suppress("DEPRECATION")
@SuppressLint("NewApi")
internal fun Call.retrieveState(): Int {
    // Details.state is read only above API 30; older versions use the deprecated Call.state.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        this.details.state
    } else {
        this.state
    }
}

@SuppressLint("NewApi")
internal fun Call.getDirection(): String {
    // Call direction is read only on API 29+; older versions return "".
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
