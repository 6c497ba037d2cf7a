package com.ixlanor.watch.behaviour

import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch

/**
 * Something the watch does for the user in one of its slots: a pusher action, a complication or an app. [type]
 * names it wherever it is kept (the behaviour slots, its storage).
 */
public interface Behaviour {
    public val type: String
    public val analyticsName: String

    /** The slots this behaviour can be put in. */
    public fun compatibleSlots(): Array<Slot>

    /** Whether the user can choose this behaviour for [watch]. */
    public fun isSelectable(watch: Watch): Boolean = true

    /** The current watch, [watch], is connected. */
    public fun connected(watch: Watch) {}

    /** [watch] is no longer connected, or no longer the current watch. */
    public fun disconnected(watch: Watch) {}
}
