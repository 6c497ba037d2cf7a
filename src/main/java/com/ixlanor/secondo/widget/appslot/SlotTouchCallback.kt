/*
 * Drives drag-only reordering of app slots in a RecyclerView. It picks a drop target for each drag
 * frame, asks SlotManager what kind of move that step is, applies the move to the slot data and
 * mirrors it to the adapter with notify calls. Only filled pinned and app-launcher holders can be
 * dragged. When a drag starts inside the assigned zone, surplus empty slots are trimmed; when it
 * ends, the last-swap record is cleared, empty slots are trimmed again and required ones re-added.
 * While an assigned item is dragged far enough, onChildDraw paints a circle indicator.
 */
package com.ixlanor.secondo.widget.appslot

import android.content.Context
import android.graphics.Canvas
import android.os.Vibrator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.utils.getVibrator
import com.ixlanor.secondo.utils.playHapticFeedBack
import com.ixlanor.secondo.widget.appslot.BaseSlotAdapter.Companion.Payload
import com.ixlanor.secondo.widget.appslot.applauncher.AppLauncherCircleDrawer
import com.ixlanor.secondo.widget.appslot.applauncher.AppLauncherFilledSlotVH
import com.ixlanor.secondo.widget.appslot.pinned.PinnedAdapter
import com.ixlanor.secondo.widget.appslot.pinned.PinnedCircleLabelDrawer
import com.ixlanor.secondo.widget.appslot.pinned.PinnedFilledSlotVH
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

class SlotTouchCallback(
    private val adapter: BaseSlotAdapter,
    private val slotManager: SlotManager,
    private val onDragFinished: () -> Unit,
    private val onDragAnimationsComplete: (Boolean) -> Unit,
) : ItemTouchHelper.Callback() {

    /**
     * Taken from the application, so the vibrator and both drawers are built once per callback.
     */
    private val context: Context = KronabyApplication.context
    private val vibrator: Vibrator = getVibrator(context)

    /**
     * Set on every onMove step and reset to NO_POSITION in clearView.
     */
    private var fromPosition = RecyclerView.NO_POSITION
    private var toPosition = RecyclerView.NO_POSITION

    private val appLauncherCircleDrawer = AppLauncherCircleDrawer(context)
    private val pinnedCircleLabelDrawer = PinnedCircleLabelDrawer(context)

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Filled holders drag vertically only; every other holder gets 0 and cannot be picked up.
        // Swipe flags are always 0, so onSwiped is never triggered.
        val dragFlags = when (viewHolder) {
            is PinnedFilledSlotVH,
            is AppLauncherFilledSlotVH,
            -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
            else -> 0
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Each onMove call is one step of an ongoing drag, so fromPosition is where the dragged
        // holder sits right now.
        fromPosition = viewHolder.bindingAdapterPosition
        toPosition = target.bindingAdapterPosition

        val moved = executeMove(slotManager.determineMoveType(fromPosition, toPosition), fromPosition, toPosition, recyclerView)

        // Pinned titles are set from the position, so both holders are retitled with their
        // positions after the move.
        if (moved) {
            (viewHolder as? PinnedFilledSlotVH)?.setTitle(viewHolder.bindingAdapterPosition)
            (target as? PinnedFilledSlotVH)?.setTitle(target.bindingAdapterPosition)
        }

        // True makes ItemTouchHelper treat the step as done; false leaves the holder where it was.
        return moved
    }

    private fun executeMove(
        moveType: SlotManager.MoveType,
        fromPosition: Int,
        toPosition: Int,
        recyclerView: RecyclerView,
    ): Boolean {
        // INVALID returns false without touching the data, and haptic feedback plays only for a
        // successful move.
        val didMove = when (moveType) {
            SlotManager.MoveType.SWAP_IN_SAME_ZONE -> onSwapSlots(fromPosition, toPosition)
            SlotManager.MoveType.MOVE_TO_EMPTY -> onMoveToEmptySlot(fromPosition, toPosition)
            SlotManager.MoveType.MOVE_TO_ASSIGNED -> onMoveToAssigned(fromPosition)
            SlotManager.MoveType.MOVE_TO_UNASSIGNED -> onMoveToUnassigned(fromPosition)
            SlotManager.MoveType.REVERT_PREVIOUS_SWAP -> onRevertPreviousSwap(fromPosition, toPosition, recyclerView)
            SlotManager.MoveType.INVALID -> false
        }

        if (didMove) {
            vibrator.playHapticFeedBack()
        }

        return didMove
    }

    /**
     * At drag start, listeners are told animations are not complete. If the picked slot lies in
     * the assigned zone, surplus empty slots are removed first. For example, with 3 assigned
     * slots, picking position 1 trims, while position 5 does not.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (viewHolder != null) {
                val position = viewHolder.bindingAdapterPosition
                // NO_POSITION appears while the holder has a pending adapter update, and then
                // nothing is done.
                if (position != RecyclerView.NO_POSITION) {
                    onDragAnimationsComplete(false)
                    val assignedCount = slotManager.getAssignedSlots().size
                    if (position < assignedCount) {
                        val removedPositions = slotManager.removeUnwantedEmptySlots(allowsUnassignedEmptySlots)
                        for (removedPosition in removedPositions) {
                            adapter.notifyItemRemoved(removedPosition)
                        }
                    }
                    when (viewHolder) {
                        is PinnedFilledSlotVH -> viewHolder.onDragStarted()
                        is AppLauncherFilledSlotVH -> viewHolder.onDragStarted()
                    }
                }
            }
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val isDraggable = viewHolder is AppLauncherFilledSlotVH ||
            viewHolder is PinnedFilledSlotVH

        // Only the finger-held drag of a filled holder draws; a released item animating back has
        // isCurrentlyActive false.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isCurrentlyActive || !isDraggable) {
            return
        }

        val position = (viewHolder as BaseSlotViewHolder).bindingAdapterPosition
        // A slot that is not Filled at this position draws nothing.
        val slotItem: SlotItem.Filled = when (val slot = slotManager.getSlot(position)) {
            is SlotItem.Filled -> slot
            else -> return
        }

        val itemView = viewHolder.itemView
        // Example: for a 200 px row, the indicator shows once the vertical offset exceeds 50 px,
        // and only for assigned items.
        val showIndicator = slotItem.isAssigned && abs(dY) > (itemView.height / 4f)

        // When the indicator is not shown, the drawer matching the holder type is cleared so a
        // stale circle does not linger.
        when {
            viewHolder is PinnedFilledSlotVH && showIndicator -> {
                pinnedCircleLabelDrawer.draw(itemView, c, viewHolder.getBindingAdapterPosition())
            }
            viewHolder is AppLauncherFilledSlotVH && showIndicator -> {
                appLauncherCircleDrawer.draw(itemView, c)
            }
            viewHolder is PinnedFilledSlotVH -> {
                pinnedCircleLabelDrawer.clear()
            }
            else -> {
                appLauncherCircleDrawer.clear()
            }
        }
    }

    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: List<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int,
    ): RecyclerView.ViewHolder? {
        var closestDropTarget: RecyclerView.ViewHolder? = null
        var distanceToClosest = Float.MAX_VALUE

        dropTargets.forEach { dropTarget ->
            if (dropTarget !is LineSeparatorVh) {
                val fromPosition = selected.bindingAdapterPosition
                val toPosition = dropTarget.bindingAdapterPosition

                // True when the drag crosses zones: from an assigned slot onto a filled unassigned
                // one, or from an unassigned slot onto an assigned or empty one.
                val dragOverAssigned = if (slotManager.isAssigned(fromPosition)) {
                    !slotManager.isAssigned(toPosition) && !slotManager.isEmpty(toPosition)
                } else {
                    slotManager.isAssigned(toPosition) || slotManager.isEmpty(toPosition)
                }

                val itemView = if (dragOverAssigned) {
                    dropTarget.itemView
                } else {
                    selected.itemView
                }

                // This reduces to curY, so the measured center is curY plus half the height of the
                // chosen view.
                val currentTop = itemView.top + (curY - itemView.top)
                val currentCenterY = currentTop + (itemView.height / 2f)

                val dropTargetCenterY = dropTarget.itemView.top + (dropTarget.itemView.height / 2f)
                val currentDistance = abs(currentCenterY - dropTargetCenterY)

                // Cross-zone targets accept a distance up to 0.8 of the target height, same-zone
                // ones up to 0.5. Example: target top 250, height 100, center 300; curY 240 with a
                // 100 px view gives center 290, distance 10, which is accepted.
                if (currentDistance < (if (dragOverAssigned) 0.8f else 0.5f) * dropTarget.itemView.height &&
                    currentDistance < distanceToClosest
                ) {
                    distanceToClosest = currentDistance
                    closestDropTarget = dropTarget
                }
            }
        }

        // Null means no move happens in this frame.
        return closestDropTarget
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // With an animator, isRunning calls the listener once running animations finish, or right
        // away if none run. Without an animator, completion is reported directly.
        recyclerView.itemAnimator?.isRunning(RecyclerView.ItemAnimator.ItemAnimatorFinishedListener { onDragAnimationsComplete(true) }) ?: onDragAnimationsComplete(true)
        appLauncherCircleDrawer.clear()
        pinnedCircleLabelDrawer.clear()

        when (viewHolder) {
            is PinnedFilledSlotVH -> viewHolder.onDragEnded()
            is AppLauncherFilledSlotVH -> viewHolder.onDragEnded()
        }

        // Slot cleanup runs before onDragFinished, so the listener sees the final slot list.
        finishDrag(recyclerView)
        onDragFinished()
        fromPosition = RecyclerView.NO_POSITION
        toPosition = RecyclerView.NO_POSITION
    }

    private fun finishDrag(recyclerView: RecyclerView) {
        slotManager.clearLastSwap()

        val removedPositions = slotManager.removeUnwantedEmptySlots(allowsUnassignedEmptySlots)
        for (removedPosition in removedPositions) {
            adapter.notifyItemRemoved(removedPosition)
        }

        val itemAnimator = recyclerView.itemAnimator
        // skipNextMove is set to true, then reset to false one moveDuration after the running
        // animations finish, on the application scope.
        if (itemAnimator is SlotItemAnimator) {
            itemAnimator.skipNextMove(true)
            itemAnimator.isRunning {
                KronabyApplication.scope.launch {
                    delay(itemAnimator.moveDuration)
                    itemAnimator.skipNextMove(false)
                }
            }
        }

        // Empty slots are re-added only after trimming, so the inserted positions refer to the
        // trimmed list.
        val addedPositions = slotManager.ensureEmptySlots(allowsUnassignedEmptySlots)
        for (addedPosition in addedPositions) {
            adapter.notifyItemInserted(addedPosition)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // nothing
    }

    /**
     * Long press never starts a drag here; one starts only through ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // A tiny threshold lets onMove be tried as soon as the holder moves, leaving target choice
        // to the distance rules in chooseDropTarget.
        return 0.0001f
    }

    private val allowsUnassignedEmptySlots: Boolean
        get() = adapter.allowsUnassignedEmptySlots

    /**
     * SlotManager returns the actual (from, to) pair, or null to refuse. The pair is stored as the
     * last swap, which can be matched later as REVERT_PREVIOUS_SWAP.
     */
    private fun onMoveToAssigned(fromPosition: Int): Boolean {
        // Last position before the line separator, never below 0
        val adjustedLineSeparatorIndex = maxOf(0, slotManager.getLineSeparatorIndex() - 1)

        val movedItemsPositions = slotManager.moveToAssigned(fromPosition, adjustedLineSeparatorIndex)
        return if (movedItemsPositions != null) {
            val (fromPosition, toPosition) = movedItemsPositions
            adapter.notifyItemMoved(fromPosition, toPosition)
            // Pinned rows are also notified with the HEIGHT_CHANGE payload at the destination, as
            // a partial rebind.
            if (adapter is PinnedAdapter) {
                adapter.notifyItemChanged(toPosition, Payload.HEIGHT_CHANGE)
            }
            slotManager.setLastSwap(fromPosition, toPosition)
            true
        } else {
            false
        }
    }

    /**
     * After filling the empty slot, surplus empty slots are removed and each removal is notified.
     */
    private fun onMoveToEmptySlot(fromPosition: Int, toPosition: Int): Boolean {
        val movedWork = slotManager.moveToEmpty(fromPosition, toPosition)
        if (!movedWork) {
            return false
        }
        adapter.notifyItemMoved(fromPosition, toPosition)
        if (adapter is PinnedAdapter) {
            adapter.notifyItemChanged(toPosition, Payload.HEIGHT_CHANGE)
        }

        val removedPositions = slotManager.removeUnwantedEmptySlots(allowsUnassignedEmptySlots)
        for (removedPosition in removedPositions) {
            adapter.notifyItemRemoved(removedPosition)
        }
        return true
    }

    /**
     * Moves the item out of the assigned zone, then inserts whatever empty slots SlotManager now
     * reports as needed.
     */
    private fun onMoveToUnassigned(fromPosition: Int): Boolean {
        val movedItemsPositions = slotManager.moveToUnassigned(fromPosition)
        return if (movedItemsPositions != null) {
            val (fromPosition1, toPosition) = movedItemsPositions
            adapter.notifyItemMoved(fromPosition1, toPosition)
            if (adapter is PinnedAdapter) {
                adapter.notifyItemChanged(toPosition, Payload.HEIGHT_CHANGE)
            }
            val addedPositions = slotManager.ensureEmptySlots(allowsUnassignedEmptySlots)
            for (addedPosition in addedPositions) {
                adapter.notifyItemInserted(addedPosition)
            }
            true
        } else {
            false
        }
    }

    /**
     * Undoes the recorded swap. For pinned rows both positions get HEIGHT_CHANGE, the move is
     * notified, and the holder found at fromPosition is highlighted.
     */
    private fun onRevertPreviousSwap(fromPosition: Int, toPosition: Int, recyclerView: RecyclerView): Boolean {
        val reverted = slotManager.onRevertPreviousSwap(fromPosition, toPosition)
        if (!reverted) {
            return false
        }

        if (adapter is PinnedAdapter) {
            adapter.notifyItemChanged(toPosition, Payload.HEIGHT_CHANGE)
            adapter.notifyItemChanged(fromPosition, Payload.HEIGHT_CHANGE)
        }
        adapter.notifyItemMoved(fromPosition, toPosition)

        val toVH = recyclerView.findViewHolderForAdapterPosition(fromPosition)
        if (toVH is PinnedFilledSlotVH) {
            toVH.highlightItem()
        }
        if (toVH is AppLauncherFilledSlotVH) {
            toVH.highlightItem()
        }

        return true
    }

    /**
     * A same-zone swap needs only one move notification.
     */
    private fun onSwapSlots(fromPosition: Int, toPosition: Int): Boolean {
        val swapped = slotManager.swapSlots(fromPosition, toPosition)
        return if (swapped) {
            adapter.notifyItemMoved(fromPosition, toPosition)
            true
        } else {
            false
        }
    }
}
