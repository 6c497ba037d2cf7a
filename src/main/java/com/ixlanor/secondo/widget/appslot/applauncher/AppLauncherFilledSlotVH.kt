/*
 * Shows a filled app slot row: title, icon, badge and a Lottie edit-mode animation. An unassigned
 * app is dimmed unless edit mode or a drag is active. Touching the Lottie view always forwards the
 * slot, icon view and holder to onIconTouch. Touching the row does the same, but only outside edit
 * mode. A full bind jumps the animation to its last frame. An EDIT_MODE payload bind plays it and
 * refreshes alpha and badge. bind must run before any touch or drag end, because those read the
 * lateinit slot.
 */
package com.ixlanor.secondo.widget.appslot.applauncher

import android.view.View
import com.ixlanor.secondo.databinding.ItemFilledAppSlotBinding
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.appslot.AppSlotConfig
import com.ixlanor.secondo.widget.appslot.AppSlotSafeClickListener
import com.ixlanor.secondo.widget.appslot.BaseSlotAdapter
import com.ixlanor.secondo.widget.appslot.BaseSlotViewHolder
import com.ixlanor.secondo.widget.appslot.DragItemHighlighter
import com.ixlanor.secondo.widget.appslot.SlotItem

class AppLauncherFilledSlotVH(
    private val binding: ItemFilledAppSlotBinding,
    private val onIconTouch: (SlotItem.Filled, View, BaseSlotViewHolder) -> Unit,
) : BaseSlotViewHolder(binding.root) {

    private val fullAlpha = 1f
    private val halfAlpha = 0.5f

    private lateinit var slot: SlotItem.Filled
    private var isDragging = false

    /**
     * The getter builds a new lambda on each access, so it reads the current isEditMode and
     * isDragging. An unassigned slot outside edit mode gets 0.5, and 1 once dragging starts.
     */
    private val getAlpha: (SlotItem.Filled) -> Float
        get() = {
            if (it.isAssigned || isEditMode || isDragging) {
                fullAlpha
            } else {
                halfAlpha
            }
        }

    init {
        itemView.setBackgroundColor(AppSlotConfig.dragBgColor)
        // The drag background colour is set but fully transparent until its alpha is changed.
        itemView.background.alpha = 0
        binding.lottieView.run {
            // The animation starts paused at progress 0 and plays once, only when setLottieFrames
            // starts it.
            setAnimation(LottieFile.DisplayAppsEdit.path)
            pauseAnimation()
            repeatCount = 0
            progress = 0f
            setOnTouchListener(
                AppSlotSafeClickListener {
                    onIconTouchClicked(this@AppLauncherFilledSlotVH)
                }
            )
        }
    }

    private fun enableRowTouchListener() {
        binding.listItem.setOnTouchListener(
            if (!isEditMode) {
                AppSlotSafeClickListener {
                    onIconTouchClicked(this@AppLauncherFilledSlotVH)
                }
            } else {
                null
            }
        )
    }

    private fun onIconTouchClicked(vh: AppLauncherFilledSlotVH) {
        vh.onIconTouch(vh.slot, vh.binding.viewAppIcon, vh)
    }

    private fun setLottieFrames(fromStart: Boolean) {
        val view = binding.lottieView
        // Min and max frames depend on the edit-mode value. fromStart plays between them;
        // otherwise the view jumps to max, showing the final state without animating.
        AppSlotConfig.minMaxFramesForLottie(BaseSlotAdapter.isEditMode.value).let { (min, max) ->
            binding.lottieView.setMinAndMaxFrame(min, max)
            if (fromStart) {
                view.playAnimation()
            } else {
                view.setFrame(max)
            }
        }
    }

    override fun bind(item: SlotItem, index: Int) {
        // Items that are not Filled are ignored, and the previous content stays.
        val slot = item as? SlotItem.Filled ?: return
        this.slot = slot
        val alpha = getAlpha(slot)
        with(binding) {
            tvAppTitle.text = slot.title
            ivAppIcon.setImageResource(slot.iconResource)
            ivAppIcon.alpha = alpha
            tvAppTitle.alpha = alpha
            badge.setState(slot.badgeState, !isEditMode)
            enableRowTouchListener()
            setLottieFrames(false)
        }
    }

    override fun bindWithPayloads(item: SlotItem, index: Int, payloads: List<Any?>) {
        val slot = item as? SlotItem.Filled ?: return
        this.slot = slot
        // Other payloads only update the slot reference and the row listener.
        if (payloads.contains(BaseSlotAdapter.Companion.Payload.EDIT_MODE)) {
            val alpha = getAlpha(slot)
            setLottieFrames(true)
            with(binding) {
                ivAppIcon.alpha = alpha
                tvAppTitle.alpha = alpha
                badge.setState(slot.badgeState, !isEditMode)
            }
        }
        // Recomputed on every payload bind so that an edit-mode toggle also changes whether the
        // row accepts touches.
        enableRowTouchListener()
    }

    /**
     * Forces full alpha whatever getAlpha would return. A later bind, payload bind or onDragEnded
     * recomputes it.
     */
    fun highlightItem() {
        binding.run {
            ivAppIcon.alpha = fullAlpha
            tvAppTitle.alpha = fullAlpha
        }
    }

    fun onDragEnded() {
        // Guards make drag start and end idempotent, so repeated calls do not re-run the
        // highlighter.
        if (!isDragging) return
        isDragging = false
        // isDragging is cleared first, so the alpha passed in reflects the non-drag state.
        DragItemHighlighter.onDragEnded(
            alpha = getAlpha(slot),
            itemView = itemView,
            appIcon = binding.ivAppIcon,
            title = binding.tvAppTitle
        )
    }

    fun onDragStarted() {
        if (isDragging) return
        isDragging = true
        DragItemHighlighter.onDragStarted(
            itemView = itemView,
            appIcon = binding.ivAppIcon,
            title = binding.tvAppTitle
        )
    }
}
