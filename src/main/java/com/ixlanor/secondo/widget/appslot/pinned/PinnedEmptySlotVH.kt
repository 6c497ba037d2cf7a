/*
 * Shows an empty pinned slot labelled with the next number after the currently assigned slots.
 */
package com.ixlanor.secondo.widget.appslot.pinned

import android.annotation.SuppressLint
import com.ixlanor.secondo.databinding.ItemEmptyPinnedSlotBinding
import com.ixlanor.secondo.widget.appslot.BaseSlotViewHolder
import com.ixlanor.secondo.widget.appslot.SlotItem

class PinnedEmptySlotVH(
    private val binding: ItemEmptyPinnedSlotBinding,
    // Function used to lazily provide the active slot count on demand.
    private val activeCount: () -> Int,
) : BaseSlotViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    override fun bind(slot: SlotItem, position: Int) {
        // The label ignores position: with three assigned slots it reads "4.".
        binding.tvText.text = (activeCount() + 1).toString() + "."
    }

    /**
     * Payload-only updates leave the label unchanged.
     */
    override fun bindWithPayloads(slot: SlotItem, position: Int, payloads: List<Any?>) {
    }
}
