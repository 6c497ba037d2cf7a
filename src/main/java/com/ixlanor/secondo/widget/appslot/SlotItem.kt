/*
 * Models each row of the slot list as an empty slot, an app or a separator. Each variant draws a
 * fresh listId from IdGenerator by default.
 */
package com.ixlanor.secondo.widget.appslot

import androidx.annotation.DrawableRes
import com.ixlanor.draganddrop.provider.BadgeState
import com.ixlanor.watch.display.AppId

// Sealed class to represent slot items
sealed class SlotItem(open val listId: Long) {
    /**
     * Because listId is a constructor property, copy() keeps the existing id.
     */
    data class Empty(override val listId: Long = IdGenerator.generateNextId()) : SlotItem(listId)

    data class Filled(
        override val listId: Long = IdGenerator.generateNextId(),
        val id: AppId,
        val title: String,
        @param:DrawableRes val iconResource: Int,
        var isAssigned: Boolean,
        val type: String,
        val badgeState: BadgeState
    ) : SlotItem(listId)

    data class LineSeparator(override val listId: Long = IdGenerator.generateNextId()) : SlotItem(listId)
}
