package com.ixlanor.secondo.widget.appslot

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base ViewHolder for slot items
 */
abstract class BaseSlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bind data to the ViewHolder (full binding)
     */
    abstract fun bind(slot: SlotItem, position: Int)

    /**
     * Publicly check if the adapter is in edit mode.
     * Subclasses can call this to respond directly to edit mode changes.
     */
    val isEditMode: Boolean
        get() = BaseSlotAdapter.isEditMode.value

    /**
     * Bind with payloads for efficient partial updates
     */
    abstract fun bindWithPayloads(slot: SlotItem, position: Int, payloads: List<Any?>)
}
