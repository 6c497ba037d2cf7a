/*
 * Creates the view holders for the app launcher slot list and binds each position to its slot in
 * the shared SlotManager. onCreateViewHolder picks a layout and holder from the view type. Filled
 * holders get onIconTouch, which passes the slot, the icon view and the holder back to whoever
 * built the adapter. onBindViewHolder looks up the slot for the position and hands it to the
 * holder's own bind.
 */
package com.ixlanor.secondo.widget.appslot.applauncher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlanor.secondo.databinding.ItemEmptyAppSlotBinding
import com.ixlanor.secondo.databinding.ItemFilledAppSlotBinding
import com.ixlanor.secondo.databinding.ItemLineSeparatorAppsBinding
import com.ixlanor.secondo.widget.appslot.BaseSlotAdapter
import com.ixlanor.secondo.widget.appslot.BaseSlotViewHolder
import com.ixlanor.secondo.widget.appslot.LineSeparatorVh
import com.ixlanor.secondo.widget.appslot.SlotItem
import com.ixlanor.secondo.widget.appslot.SlotManager

class AppLauncherAdapter(
    private val slotManager: SlotManager,
    private val onIconTouch: (SlotItem.Filled, View, BaseSlotViewHolder) -> Unit,
) : BaseSlotAdapter(slotManager) {

    override val allowsUnassignedEmptySlots = true

    /**
     * The view type constants come from the base adapter. An unmatched type makes error() throw
     * IllegalStateException, so every type the base can report must have a branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSlotViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // View types: 0 = empty slot, 1 = filled slot, 2 = line separator
        return when (viewType) {
            VIEW_EMPTY -> {
                val binding = ItemEmptyAppSlotBinding.inflate(layoutInflater, parent, false)
                AppLauncherEmptySlotVH(binding)
            }

            VIEW_FILLED -> {
                ItemFilledAppSlotBinding.inflate(layoutInflater, parent, false).let {
                    // The same callback instance is shared by every filled holder, so one handler
                    // receives touches from all rows.
                    AppLauncherFilledSlotVH(it, onIconTouch)
                }
            }

            VIEW_LINE_SEPARATOR -> {
                ItemLineSeparatorAppsBinding.inflate(layoutInflater, parent, false).let {
                    LineSeparatorVh(it)
                }
            }

            else -> error("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: BaseSlotViewHolder, position: Int) {
        // If the SlotManager has no slot at this position, the holder is not rebound and keeps
        // showing its previous content.
        val slot = slotManager.getSlot(position = position) ?: return
        holder.bind(slot, position)
    }
}
