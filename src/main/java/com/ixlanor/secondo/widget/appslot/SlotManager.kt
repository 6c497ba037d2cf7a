package com.ixlanor.secondo.widget.appslot

import java.util.Collections

@Suppress("TooManyFunctions")
class SlotManager {

    private val slots = mutableListOf<SlotItem>()
    private var maxAssignableSlots = 0
    private var previousSwap: Pair<Int, Int>? = null

    enum class Zone {
        ASSIGNED,
        EMPTY,
        UNASSIGNED,
        LINE_SEPARATOR,
    }

    data class ZoneState(
        val hasAssigned: Boolean,
        val hasUnassigned: Boolean,
        val hasAssignedEmpty: Boolean,
        val hasUnassignedEmpty: Boolean,
        val isAtLimit: Boolean,
    )

    enum class MoveType {
        REVERT_PREVIOUS_SWAP,
        MOVE_TO_EMPTY,
        SWAP_IN_SAME_ZONE,
        MOVE_TO_UNASSIGNED,
        MOVE_TO_ASSIGNED,
        INVALID,
    }

    fun updateSlots(list: List<SlotItem>, maxAssignableSlots: Int) {
        this.maxAssignableSlots = maxAssignableSlots
        slots.clear()
        slots.addAll(list)
    }

    /**
     * Inserts missing empty placeholders and returns the positions they were inserted at.
     * Empty zone position is important so we dont swap empty zones or move empty zones when swapping assigned and unassigned slots.
     */
    fun ensureEmptySlots(addMissing: Boolean): List<Int> {
        val added = mutableListOf<Int>()
        val state = getCurrentZoneState()

        // Insert empty after assigned list for "Add" placeholder
        if (!state.isAtLimit && state.hasUnassigned && !state.hasAssignedEmpty) {
            // Assigned items are expected first, so their count is the index just after the
            // assigned zone.
            val insertPos = getAssignedSlots().size
            slots.add(insertPos, SlotItem.Empty())
            added.add(insertPos)
        }

        // Add empty slot after unassigned zone
        if (state.hasAssigned && !state.hasUnassignedEmpty && addMissing) {
            // Goes after the last unassigned item, or at the end of the list when there is none.
            val insertPos = slots.indexOfLast { it is SlotItem.Filled && !it.isAssigned }
                .takeIf { it >= 0 }?.plus(1) ?: slots.size
            slots.add(insertPos, SlotItem.Empty())
            added.add(insertPos)
        }

        return added
    }

    /**
     * Removes extra empty placeholders and returns the positions they were removed from.
     *
     * Empty zone position is important so we dont swap empty zones or move empty zones when swapping assigned and unassigned slots.
     * This may leave empty placeholders in wrong positions, so we make sure to keep a correctly positioned empty placeholder
     */
    fun removeUnwantedEmptySlots(hasUnassignedSpace: Boolean): List<Int> {
        val removed = mutableListOf<Int>()
        val state = getCurrentZoneState()

        // Always remove reverse order so indices don't shift

        // Get all empty placeholders in zones
        val emptyPositions = getEmptySlots().map { slots.indexOf(it) }.sortedDescending()
        val assignedEmptyPositions = emptyPositions.filter { it < getLineSeparatorIndex() }

        // Remove assigned empty placeholders
        if (state.isAtLimit && (!state.hasUnassigned || !hasUnassignedSpace)) {
            // Remove all empty placeholders
            assignedEmptyPositions.forEach { pos ->
                slots.removeAt(pos)
                removed.add(pos)
            }
        } else {
            // Keep empty placeholder at the end of the assigned zone (for the "Add" placeholder)
            val keepPosition = getCorrectAssignedEmptyPosition()
            assignedEmptyPositions
                .filter { it != keepPosition && it >= 0 && it < slots.size }
                .forEach { pos ->
                    slots.removeAt(pos)
                    removed.add(pos)
                }
        }

        // Remove unassigned empty placeholders, found again as the removals above shifted them
        val unassignedEmptyPositions = getEmptySlots().map { slots.indexOf(it) }.sortedDescending()
            .filter { it > getLineSeparatorIndex() }
        if ((!state.hasAssigned && state.hasUnassigned) || !hasUnassignedSpace) {
            // Remove all unassigned empty placeholders (including correct position)
            unassignedEmptyPositions.forEach { pos ->
                slots.removeAt(pos)
                removed.add(pos)
            }
        } else {
            // Keep placeholder at end of unassigned zone
            val keepPosition = getCorrectUnassignedEmptyPosition()
            unassignedEmptyPositions
                .filter { it != keepPosition && it >= 0 && it < slots.size }
                .forEach { pos ->
                    slots.removeAt(pos)
                    removed.add(pos)
                }
        }

        return removed
    }

    /**
     * Get the correct position for the assigned empty placeholder ("Add" button)
     */
    private fun getCorrectAssignedEmptyPosition(): Int {
        val lastAssignedIndex = slots.indexOfLast { it is SlotItem.Filled && it.isAssigned }
        // One past the last assigned item, or 0 when none are assigned. With assigned items at 0
        // and 1, this gives 2.
        return if (lastAssignedIndex >= 0) lastAssignedIndex + 1 else 0
    }

    /**
     * Get the correct position for the unassigned empty placeholder
     */
    private fun getCorrectUnassignedEmptyPosition(): Int {
        val lastUnassignedIndex = slots.indexOfLast { it is SlotItem.Filled && !it.isAssigned }
        // One past the last unassigned item, or just after the separator when there are no
        // unassigned items.
        return if (lastUnassignedIndex >= 0) lastUnassignedIndex + 1 else getLineSeparatorIndex() + 1
    }

    fun getSlot(position: Int): SlotItem? = slots.getOrNull(position)

    /**
     * A new list, but the items are shared, so their isAssigned flags can still change afterwards.
     */
    fun getSlotsSnapshot(): List<SlotItem> = slots.toList()

    fun getAssignedSlots(): List<SlotItem.Filled> = slots.filterIsInstance<SlotItem.Filled>().filter { it.isAssigned }

    fun getLineSeparatorIndex(): Int = slots.indexOfFirst { it is SlotItem.LineSeparator }

    /**
     * Before updateSlots the limit is 0, so this is always true.
     */
    fun isAssignLimitReached(): Boolean = getAssignedSlots().size >= maxAssignableSlots

    private fun getEmptySlots(): List<SlotItem.Empty> = slots.filterIsInstance<SlotItem.Empty>()

    private fun getZoneFor(position: Int): Zone {
        // Out-of-range positions are treated as unassigned.
        return when (val slot = getSlot(position) ?: return Zone.UNASSIGNED) {
            is SlotItem.Empty -> Zone.EMPTY
            is SlotItem.Filled -> if (slot.isAssigned) Zone.ASSIGNED else Zone.UNASSIGNED
            is SlotItem.LineSeparator -> Zone.LINE_SEPARATOR
        }
    }

    private fun getCurrentZoneState(): ZoneState {
        val hasAssigned = getAssignedSlots().isNotEmpty()
        val hasUnassigned = slots.filterIsInstance<SlotItem.Filled>().any { !it.isAssigned }

        val emptyPositions = getEmptySlots().map { slots.indexOf(it) }
        val hasAssignedEmpty = emptyPositions.any { it < getLineSeparatorIndex() }
        val hasUnassignedEmpty = emptyPositions.any { it > getLineSeparatorIndex() }

        return ZoneState(hasAssigned, hasUnassigned, hasAssignedEmpty, hasUnassignedEmpty, isAssignLimitReached())
    }

    fun isAssigned(position: Int): Boolean {
        val slot = getSlot(position) ?: return false
        return if (slot is SlotItem.Filled) slot.isAssigned else false
    }

    fun isEmpty(position: Int): Boolean {
        val slot = getSlot(position) ?: return false
        return slot is SlotItem.Empty
    }

    fun determineMoveType(fromPos: Int, toPos: Int): MoveType {
        val fromZone = getZoneFor(fromPos)
        val toZone = getZoneFor(toPos)

        // Checked before the zone rules, so dragging back along the exact reversed pair wins over
        // any zone-based move type.
        if (isRevertingPreviousSwap(fromPos, toPos)) {
            return MoveType.REVERT_PREVIOUS_SWAP
        }

        val moveType = when {
            // A drop on a placeholder is tested first, so it counts as MOVE_TO_EMPTY whatever zone
            // the source is in.
            toZone == Zone.EMPTY -> MoveType.MOVE_TO_EMPTY
            fromZone == toZone -> MoveType.SWAP_IN_SAME_ZONE
            fromZone == Zone.ASSIGNED && toZone == Zone.UNASSIGNED -> MoveType.MOVE_TO_UNASSIGNED
            fromZone == Zone.UNASSIGNED && toZone == Zone.ASSIGNED -> MoveType.MOVE_TO_ASSIGNED
            else -> MoveType.INVALID
        }
        return moveType
    }

    fun swapSlots(fromPos: Int, toPos: Int): Boolean {
        if (fromPos == toPos || fromPos < 0 || toPos < 0) return false

        Collections.swap(slots, fromPos, toPos)
        return true
    }

    fun moveToAssigned(fromPos: Int, toPos: Int): Pair<Int, Int>? {
        if (fromPos == toPos || fromPos < 0 || toPos < 0) return null

        val fromSlot = slots.getOrNull(fromPos) as? SlotItem.Filled ?: return null
        val toSlot = slots.getOrNull(toPos) as? SlotItem.Filled ?: return null

        // Flags are set before the swap so each item takes the zone of the position it moves into.
        fromSlot.isAssigned = true
        toSlot.isAssigned = false

        Collections.swap(slots, fromPos, toPos)
        return fromPos to toPos
    }

    fun moveToEmpty(fromPos: Int, toEmptyPos: Int): Boolean {
        val fromSlot = slots.getOrNull(fromPos) as? SlotItem.Filled ?: return false
        val lineSeparatorPos = getLineSeparatorIndex()
        // The zone is decided from the target index before the list shifts. The placeholder itself
        // is not removed here.
        val isAssignedZone = toEmptyPos < lineSeparatorPos

        slots.removeAt(fromPos)
        fromSlot.isAssigned = isAssignedZone
        slots.add(toEmptyPos, fromSlot)

        return true
    }

    fun moveToUnassigned(fromPos: Int): Pair<Int, Int>? {
        val slot = slots.getOrNull(fromPos) as? SlotItem.Filled ?: return null
        slot.isAssigned = false

        // Read before removal. The source sits before the separator, so removing it shifts the
        // separator left by one. Inserting at the old index puts the item first in the unassigned
        // zone. With the separator at 3 and fromPos 1, the separator moves to 2 and the item lands
        // at 3.
        val lineSeparatorPos = getLineSeparatorIndex()
        slots.removeAt(fromPos)
        slots.add(lineSeparatorPos, slot)

        return fromPos to lineSeparatorPos
    }

    fun setLastSwap(fromPos: Int, toPos: Int) {
        previousSwap = fromPos to toPos
    }

    fun clearLastSwap() {
        previousSwap = null
    }

    private fun isRevertingPreviousSwap(fromPos: Int, toPos: Int): Boolean {
        val lastSwap = previousSwap ?: return false
        // Only the exact reversed pair matches. Repeating the same direction does not.
        return fromPos == lastSwap.second && toPos == lastSwap.first
    }

    fun onRevertPreviousSwap(fromPos: Int, toPos: Int): Boolean {
        // Undoes a moveToAssigned: the item dragged back from the assigned spot becomes unassigned
        // again and the other becomes assigned, then they swap back.
        val fromSlot = slots[fromPos] as? SlotItem.Filled ?: return false
        val toSlot = slots[toPos] as? SlotItem.Filled ?: return false
        fromSlot.isAssigned = false
        toSlot.isAssigned = true

        Collections.swap(slots, fromPos, toPos)
        // Cleared so that dragging the same pair back again is not seen as another revert.
        previousSwap = null
        return true
    }
}
