/*
 * Tracks one phone call's number, mutable id and state, and optionally its telecom Call.
 */
package com.ixlanor.watch

import android.telecom.Call
import com.ixlanor.watch.device.CallState

data class CallData(
    val number: String,
    var callId: Int,
    var state: CallState = CallState.Idle,
    val call: Call? = null,
)
