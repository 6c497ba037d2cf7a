package com.ixlanor.secondo.behaviour.call

import android.telecom.Call
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.CallData
import com.ixlanor.watch.device.CallState
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The phone's calls as the watch shows them: each call gets an id of its own and is written to the
 * current watch by the caller's name as ringing or in progress, then as idle when it ends.
 */
object CallsWatchAppAndroid {
    private const val TAG = "CallsWatchApp"

    /** The kind of call the watch is told of: the phone reports voice calls only. */
    private const val CALL_TYPE_VOICE = 0

    private val calls = mutableListOf<CallData>()
    private var nextCallId = 1

    // Writes go out one at a time, in the order the states came.
    private val writes = Mutex()

    /**
     * [state] of the call with [number] (or [call], when the in-call service has it), shown on the
     * watch as [name]. Idle with no number ends every call still listed.
     */
    @Synchronized
    fun onCallStateChanged(state: CallState, number: String?, name: String?, call: Call?) {
        if (state == CallState.Idle && number == null) {
            calls.forEach { write(it.callId, CallState.Idle, it.number) }
            calls.clear()
            return
        }
        val known = calls.firstOrNull { (call != null && it.call == call) || it.number == number }
        if (state == CallState.Idle) {
            known ?: return
            calls.remove(known)
            write(known.callId, state, name ?: known.number)
            return
        }
        val data = known ?: CallData(number.orEmpty(), nextCallId++, state, call).also { calls += it }
        data.state = state
        write(data.callId, state, name ?: data.number)
    }

    private fun write(callId: Int, state: CallState, shownAs: String) {
        KronabyApplication.scope.launch {
            writes.withLock {
                try {
                    val io = ProviderFactory.watch.io ?: return@withLock
                    debug(TAG) { "Call $callId: $state" }
                    io.writeIncomingCall(callId, state, shownAs, CALL_TYPE_VOICE)
                } catch (e: Exception) {
                    warn(TAG, throwable = e) { "Couldn't tell the watch of call $callId" }
                }
            }
        }
    }
}
