/*
 * Holds two captured values and a tag; invoke casts both to the parameter types of the chosen
 * handler.
 */
package com.ixlanor.watch

import androidx.compose.runtime.MutableState
import com.ixlanor.secondo.behaviour.counter.onCounterAction
import com.ixlanor.watch.display.WatchString

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda58(
    val first: Any?,
    val classId: Int,
    val second: Any?
) : Function0<Any?> {

    /**
     * The casts to Function0 and MutableState verify only raw types, not type arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`sendString$lambda$21`(first as String, second as WatchString)
            else -> onCounterAction(first as Function0<Unit>, second as MutableState<Boolean>)
        }
    }
}
