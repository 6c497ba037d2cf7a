package com.ixlanor.watch

import com.ixlanor.watch.storage.models.DBWatchQueries

/**
 * The behaviour in each slot of the current watch, by behaviour type, kept in the database so that it outlives the
 * app. [identifier] gives the current watch.
 */
public class BehaviourSlots internal constructor(
    private val queries: DBWatchQueries,
    private val identifier: () -> String,
) {
    /** The slots assigned so far; a slot emptied on purpose maps to null. */
    public fun all(): Map<Slot, String?> =
        queries.getBehaviourSlots(identifier()).executeAsList().associate { it.slot to it.behaviour }

    public fun behaviourType(slot: Slot): String? = all()[slot]

    /** Puts the behaviour of [type] in [slot]; null empties the slot. */
    public fun setBehaviourType(slot: Slot, type: String?) {
        queries.setBehaviourSlot(identifier(), slot, type)
    }
}
