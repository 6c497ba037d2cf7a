/*
 * Maps watch button presses to counter increments: a press of one to four clicks adds that many to
 * the shared CounterProvider count and reports the action as handled.
 */
package com.ixlanor.secondo.behaviour.counter

import com.ixlanor.secondo.provider.counter.CounterProvider
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction

class Counter : Pusher {

    override val type: String = TYPE

    override val analyticsName: String = "counter"

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    /**
     * Returns true only for the four press kinds listed, so a triple press adds 3 and returns
     * true; any other action changes nothing and returns false.
     */
    override fun execute(action: ButtonAction): Boolean {
        return when (action) {
            ButtonAction.Press -> {
                CounterProvider.addCount(1)
                true
            }
            ButtonAction.DoublePress -> {
                CounterProvider.addCount(2)
                true
            }
            ButtonAction.TriplePress -> {
                CounterProvider.addCount(3)
                true
            }
            ButtonAction.QuadruplePress -> {
                CounterProvider.addCount(4)
                true
            }
            else -> false
        }
    }

    companion object {
        const val TYPE = "Counter"
    }
}
