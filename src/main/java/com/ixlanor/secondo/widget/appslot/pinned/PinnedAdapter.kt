/*
 * Supplies pinned-slot rows from the SlotManager, which it looks up by adapter position on every
 * bind. onCreateViewHolder maps each view type constant to an empty-slot, filled-slot or
 * line-separator holder. Empty holders get a count lambda and filled holders get the icon click
 * callback.
 */
package com.ixlanor.secondo.widget.appslot.pinned

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlanor.secondo.databinding.ItemEmptyPinnedSlotBinding
import com.ixlanor.secondo.databinding.ItemFilledPinnedSlotBinding
import com.ixlanor.secondo.databinding.ItemLineSeparatorAppsBinding
import com.ixlanor.secondo.widget.appslot.BaseSlotAdapter
import com.ixlanor.secondo.widget.appslot.BaseSlotViewHolder
import com.ixlanor.secondo.widget.appslot.LineSeparatorVh
import com.ixlanor.secondo.widget.appslot.SlotItem
import com.ixlanor.secondo.widget.appslot.SlotManager

class PinnedAdapter(
    private val slotManager: SlotManager,
    private val onIconClick: (SlotItem.Filled, View, BaseSlotViewHolder) -> Unit,
) : BaseSlotAdapter(slotManager) {
    override fun onBindViewHolder(holder: BaseSlotViewHolder, position: Int) {
        // A position with no slot in the manager leaves the recycled holder showing whatever it
        // last bound.
        val slot = slotManager.getSlot(position) ?: return
        holder.bind(slot, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSlotViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // View types: 0 = empty slot, 1 = filled slot, 2 = line separator
        return when (viewType) {
            // The lambda reads the assigned-slot count each time the holder binds, so the label
            // follows later assignments instead of the count at creation.
            VIEW_EMPTY -> PinnedEmptySlotVH(
                ItemEmptyPinnedSlotBinding.inflate(inflater, parent, false),
                { slotManager.getAssignedSlots().size },
            )
            VIEW_FILLED -> PinnedFilledSlotVH(
                ItemFilledPinnedSlotBinding.inflate(inflater, parent, false),
                onIconClick,
            )
            VIEW_LINE_SEPARATOR -> LineSeparatorVh(
                ItemLineSeparatorAppsBinding.inflate(inflater, parent, false),
            )
            else -> error("Unknown view type")
        }
    }

    override val allowsUnassignedEmptySlots = false
}
