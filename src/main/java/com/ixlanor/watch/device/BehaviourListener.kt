/*
 * Receives slot behaviour changes and button clicks, where a click's behaviour may be null.
 */
package com.ixlanor.watch.device

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

interface BehaviourListener {
    fun onBehaviourSet(slot: Slot, behaviour: Behaviour)
    fun onButtonClicked(slot: Slot, behaviour: Behaviour?, action: ButtonAction, success: Boolean)
}
