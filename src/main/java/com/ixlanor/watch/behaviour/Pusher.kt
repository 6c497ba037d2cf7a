package com.ixlanor.watch.behaviour

import com.ixlanor.watch.device.ButtonAction

/**
 * A behaviour run by a press of a pusher.
 */
public interface Pusher : Behaviour {
    /** Runs what [action] does; false when this behaviour does nothing on it. */
    public fun execute(action: ButtonAction): Boolean
}
