package com.ixlanor.secondo.widget.appslot

import com.ixlanor.secondo.databinding.ItemLineSeparatorAppsBinding

class LineSeparatorVh(
    binding: ItemLineSeparatorAppsBinding,
) : BaseSlotViewHolder(binding.root) {
    /**
     * Bind data to the ViewHolder
     */
    override fun bind(slot: SlotItem, position: Int) {
    }

    /**
     * Bind with payloads for efficient partial updates
     */
    override fun bindWithPayloads(slot: SlotItem, position: Int, payloads: List<Any?>) {
    }

}
