package com.ixlanor.secondo.widget.appslot

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.recyclerview.widget.RecyclerView

/**
 * Slot data always comes from slotManager and no list is kept here, so count, ids and types follow
 * its current state.
 */
abstract class BaseSlotAdapter(
    private val slotManager: SlotManager,
) : RecyclerView.Adapter<BaseSlotViewHolder>() {

    companion object {
        // Define view type constants
        const val VIEW_EMPTY = 0
        const val VIEW_FILLED = 1
        const val VIEW_LINE_SEPARATOR = 2

        /**
         * Simple global static variable for edit mode state.
         * Can be read/written from anywhere in the codebase.
         */
        var isEditMode: MutableState<Boolean> = mutableStateOf(false)

        /**
         * Payload enum for efficient partial updates
         */
        enum class Payload {
            HEIGHT_CHANGE,   // Update MaterialCardView height
            EDIT_MODE        // Update edit mode state (lottie animations)
        }
    }

    // Abstract property that subclasses must implement
    abstract val allowsUnassignedEmptySlots: Boolean

    init {
        // Stable ids let RecyclerView match holders across changes by listId instead of by
        // position.
        setHasStableIds(true)
    }

    override fun getItemCount() = slotManager.getSlotsSnapshot().size

    override fun getItemId(position: Int): Long {
        // When no slot exists at the position, the position itself is used as the id.
        return slotManager.getSlot(position)?.listId ?: position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return when (val slot = slotManager.getSlot(position)) {
            is SlotItem.Empty -> VIEW_EMPTY
            is SlotItem.Filled -> VIEW_FILLED
            is SlotItem.LineSeparator -> VIEW_LINE_SEPARATOR
            // Unlike binding, a missing slot here throws, because a view type must be returned.
            null -> throw IllegalStateException("Slot is null")
        }
    }

    override fun onBindViewHolder(holder: BaseSlotViewHolder, position: Int, payloads: List<Any?>) {
        // A missing slot skips binding and leaves the holder showing its previous content.
        val slot = slotManager.getSlot(position) ?: return
        // An empty payload list means a full rebind, and a non-empty one asks for a partial
        // update.
        if (payloads.isEmpty()) {
            holder.bind(slot, position)
        } else {
            holder.bindWithPayloads(slot, position, payloads)
        }
    }
}
