/*
 * Base holder that lets the adapter bind any slot row through one bind call.
 */
package com.ixlanor.secondo.widget.appslot

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(slot: SlotItem)
}
