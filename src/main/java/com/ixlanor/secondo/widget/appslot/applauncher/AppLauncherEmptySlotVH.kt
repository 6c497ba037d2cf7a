/*
 * Holds the empty-slot row layout. Both bind methods are no-ops, so the row never changes with
 * slot data or payloads.
 */
package com.ixlanor.secondo.widget.appslot.applauncher

import com.ixlanor.secondo.databinding.ItemEmptyAppSlotBinding
import com.ixlanor.secondo.widget.appslot.BaseSlotViewHolder
import com.ixlanor.secondo.widget.appslot.SlotItem

class AppLauncherEmptySlotVH(binding: ItemEmptyAppSlotBinding) : BaseSlotViewHolder(binding.root) {

    override fun bind(item: SlotItem, index: Int) = Unit
    override fun bindWithPayloads(item: SlotItem, index: Int, payloads: List<Any?>) = Unit
}
