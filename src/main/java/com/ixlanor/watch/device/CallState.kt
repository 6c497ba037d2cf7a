/*
 * Enumerates call states with integer values 0 through 3.
 */
package com.ixlanor.watch.device

enum class CallState(val value: Int) {
    Idle(value = 0),
    Ringing(value = 1),
    OffHook(value = 2),
    CallStatusNoCalls(value = 3)
}
