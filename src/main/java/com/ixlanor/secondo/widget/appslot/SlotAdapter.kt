/*
 * Feeds slots from slotManager into a RecyclerView, choosing an empty or filled row by the slot's
 * type and passing drag-handle touches from filled rows on to onDragHandle.
 */
package com.ixlanor.secondo.widget.appslot

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.secondo.databinding.ItemEmptyAppSlotBinding
import com.ixlanor.secondo.databinding.ItemFilledAppSlotBinding

class SlotAdapter(
    private val slotManager: SlotManager,
    private val onDragHandle: (SlotViewHolder) -> Unit,
) : RecyclerView.Adapter<SlotViewHolder>() {

    companion object {
        const val VIEW_EMPTY = 0
        const val VIEW_FILLED = 1
    }

    override fun getItemCount(): Int = slotManager.slots.size

    override fun getItemViewType(position: Int): Int {
        return when (slotManager.getSlot(position)) {
            is SlotItem.Empty -> VIEW_EMPTY
            is SlotItem.Filled -> VIEW_FILLED
            // error throws IllegalStateException here, since each counted position must resolve to
            // a slot.
            null -> error("Slot at position $position is null")
        }
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        // A null slot leaves the holder showing its previous content.
        holder.bind(slotManager.getSlot(position) ?: return)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than VIEW_EMPTY builds a filled row.
        return if (viewType == VIEW_EMPTY) {
            EmptySlotViewHolder(ItemEmptyAppSlotBinding.inflate(inflater, parent, false))
        } else {
            FilledSlotViewHolder(ItemFilledAppSlotBinding.inflate(inflater, parent, false)) { onDragHandle(it) }
        }
    }
}
