/*
 * Changes the default item animations for the slot list. Separators never animate adds, moves or
 * removes. Empty slots appear and vanish at once. Moves of other items can be turned off through
 * skipNextMove.
 */
package com.ixlanor.secondo.widget.appslot

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator that skips animations for line separators and empty slots.
 * Move animations can be skipped with skipNextMove().
 */
class SlotItemAnimator : DefaultItemAnimator() {

    init {
        moveDuration = 200L
    }

    /**
     * Holds for every following move until skipNextMove(false) resets it.
     */
    private var skipNextMove = false

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        when (holder) {
            is LineSeparatorVh -> {
                // Calling the finished callback right away and returning false tells RecyclerView
                // that nothing was queued for this holder, so it is not left marked as animating.
                dispatchAddFinished(holder)
                return false
            }
        }
        // Empty slots are matched by view type, using the constant that BaseSlotAdapter returns
        // for SlotItem.Empty.
        if (holder.itemViewType == BaseSlotAdapter.VIEW_EMPTY) {
            dispatchAddFinished(holder)
            return false
        }
        return super.animateAdd(holder)
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        when (holder) {
            is LineSeparatorVh -> {
                dispatchMoveFinished(holder)
                return false
            }
        }
        if (skipNextMove) {
            dispatchMoveFinished(holder)
            return false
        }
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        when (holder) {
            is LineSeparatorVh -> {
                dispatchRemoveFinished(holder)
                return false
            }
        }
        if (holder.itemViewType == BaseSlotAdapter.VIEW_EMPTY) {
            dispatchRemoveFinished(holder)
            return false
        }
        return super.animateRemove(holder)
    }

    fun skipNextMove(skip: Boolean) {
        skipNextMove = skip
    }
}
