/*
 * Binds a filled, pinned app slot row in a list of app slots, showing its icon, title, badge and
 * an edit-mode Lottie animation. A full bind applies the end state directly, while payload binds
 * animate only what changed: a height-change payload runs the expand or collapse animation, and an
 * edit-mode payload plays the Lottie range and refreshes alpha and badge. The held slot, the
 * dragging flag and the edit-mode state together decide alpha and touch handling. Drag start and
 * end calls toggle the dragging flag and delegate highlighting to DragItemHighlighter.
 */
package com.ixlanor.secondo.widget.appslot.pinned

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.ixlanor.secondo.databinding.ItemFilledPinnedSlotBinding
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.appslot.AppSlotConfig
import com.ixlanor.secondo.widget.appslot.AppSlotSafeClickListener
import com.ixlanor.secondo.widget.appslot.BaseSlotAdapter
import com.ixlanor.secondo.widget.appslot.BaseSlotViewHolder
import com.ixlanor.secondo.widget.appslot.DragItemHighlighter
import com.ixlanor.secondo.widget.appslot.SlotItem
import com.ixlanor.watch.display.DpUtils

internal class PinnedFilledSlotVH(
    private val binding: ItemFilledPinnedSlotBinding,
    private val onIconClick: (SlotItem.Filled, View, BaseSlotViewHolder) -> Unit,
) : BaseSlotViewHolder(binding.root) {
    /**
     * Set on every bind and read by the click lambdas, setTitle and onDragEnded, so a bind must
     * come before any of them.
     */
    private lateinit var slot: SlotItem.Filled

    private val fullAlpha: Float = 1.0f
    private val halfAlpha: Float = 0.5f
    /**
     * An assigned slot uses the expanded height and margin, and an unassigned slot uses the normal
     * ones.
     */
    private var normalHeight = DpUtils.dpToPx(binding.root.context, 48f)
    private var expandedHeight = DpUtils.dpToPx(binding.root.context, 72f)
    private val normalMargin = DpUtils.dpToPx(binding.root.context, 8f)
    private val expandedMargin = DpUtils.dpToPx(binding.root.context, 24f)
    private var isDragging = false

    private fun animateHeightChange(slot: SlotItem.Filled) {
        // An assigned slot expands from 48dp to 72dp and moves the title margin from 8dp to 24dp.
        // Unassigned reverses both.
        val (fromHeight, toHeight) = if (slot.isAssigned) {
            normalHeight to expandedHeight
        } else {
            expandedHeight to normalHeight
        }
        val isExpanding = toHeight > fromHeight

        // The row height jumps straight to its target. Only the title margin and the circle
        // background are animated.
        itemView.layoutParams.height = toHeight
        itemView.requestLayout()

        val marginAnimator = ValueAnimator.ofInt(
            if (isExpanding) normalMargin else expandedMargin,
            if (isExpanding) expandedMargin else normalMargin
        ).apply {
            addUpdateListener {
                val marginStart = it.animatedValue as Int
                val params = binding.tvAppTitle.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = marginStart
                binding.tvAppTitle.layoutParams = params
            }
        }

        // With a single target value, each animator starts from the view's current scale or alpha,
        // so a half-finished animation continues smoothly.
        val scaleX = ObjectAnimator.ofFloat(binding.viewCircleBackground, View.SCALE_X, if (isExpanding) 1f else 0f)
        val scaleY = ObjectAnimator.ofFloat(binding.viewCircleBackground, View.SCALE_Y, if (isExpanding) 1f else 0f)
        val alpha = ObjectAnimator.ofFloat(binding.viewCircleBackground, View.ALPHA, if (isExpanding) 1f else 0f)

        AnimatorSet().apply {
            playTogether(marginAnimator, scaleX, scaleY, alpha)
            duration = 200
            interpolator = FastOutSlowInInterpolator()
            start()
        }
    }

    /**
     * Outside edit mode a row tap opens the icon action. In edit mode the listener is removed.
     */
    private fun enableRowTouchListener() {
        binding.listItem.setOnTouchListener(
            if (!isEditMode) {
                AppSlotSafeClickListener {
                    onIconClick(slot, binding.viewAppIcon, this)
                }
            } else {
                null
            }
        )
    }

    override fun bind(slot: SlotItem, position: Int) {
        // Items that are not Filled are ignored, leaving the view unchanged.
        val filled = slot as? SlotItem.Filled ?: return
        this.slot = filled

        val newAlpha = getAlpha(filled)
        refreshSlotAppearance(filled.isAssigned)
        setTitle(position)
        binding.ivAppIcon.setImageResource(filled.iconResource)
        binding.ivAppIcon.alpha = newAlpha
        binding.tvAppTitle.alpha = newAlpha
        binding.badge.setState(filled.badgeState, !isEditMode)

        enableRowTouchListener()
        // A full bind jumps to the last frame of the current range, so a recycled row shows no
        // animation.
        setLottieFrames(animate = false)
    }

    /**
     * Only the parts named in the payloads are updated. The touch listener is refreshed every time
     * because edit mode may have changed.
     */
    override fun bindWithPayloads(slot: SlotItem, position: Int, payloads: List<Any?>) {
        val filled = slot as? SlotItem.Filled ?: return
        this.slot = filled

        if (payloads.contains(BaseSlotAdapter.Companion.Payload.HEIGHT_CHANGE)) {
            animateHeightChange(filled)
            setTitle(position)
        }

        if (payloads.contains(BaseSlotAdapter.Companion.Payload.EDIT_MODE)) {
            val newAlpha = getAlpha(filled)
            setLottieFrames(animate = true)
            binding.ivAppIcon.alpha = newAlpha
            binding.tvAppTitle.alpha = newAlpha
            binding.badge.setState(filled.badgeState, !isEditMode)
        }

        enableRowTouchListener()
    }

    private fun setLottieFrames(animate: Boolean) {
        val lottieView = binding.lottieView
        // The frame range depends on edit mode. Playing runs through it, while the static case
        // shows its final frame.
        val (minFrame, maxFrame) = AppSlotConfig.minMaxFramesForLottie(BaseSlotAdapter.isEditMode.value)

        binding.lottieView.setMinAndMaxFrame(minFrame, maxFrame)

        if (animate) {
            lottieView.playAnimation()
        } else {
            lottieView.setFrame(maxFrame)
        }
    }

    // Unassigned slots are dimmed unless in edit mode or being dragged
    private fun getAlpha(slot: SlotItem.Filled) =
        if (slot.isAssigned || BaseSlotAdapter.isEditMode.value || isDragging) {
            fullAlpha
        } else {
            halfAlpha
        }

    /**
     * Applies the same end state that animateHeightChange reaches, but without animation.
     */
    private fun refreshSlotAppearance(slotAssigned: Boolean) {
        val viewScale = if (slotAssigned) 1f else 0f
        val viewAlpha = viewScale
        val marginStart = if (slotAssigned) expandedMargin else normalMargin
        val newHeight = if (slotAssigned) expandedHeight else normalHeight

        binding.viewCircleBackground.apply {
            alpha = viewAlpha
            scaleX = viewScale
            scaleY = viewScale
        }

        val params = binding.tvAppTitle.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = marginStart
        binding.tvAppTitle.layoutParams = params

        itemView.layoutParams.height = newHeight
        itemView.requestLayout()
    }

    fun highlightItem() {
        binding.ivAppIcon.alpha = fullAlpha
        binding.tvAppTitle.alpha = fullAlpha
    }

    fun onDragStarted() {
        // The guard makes repeated start calls harmless. onDragEnded has a matching guard.
        if (isDragging) return
        isDragging = true

        DragItemHighlighter.onDragStarted(
            itemView,
            binding.ivAppIcon,
            binding.tvAppTitle
        )
    }

    fun onDragEnded() {
        if (!isDragging) return
        // The flag is cleared before getAlpha runs, so an unassigned row outside edit mode returns
        // to half alpha instead of staying at full.
        isDragging = false

        DragItemHighlighter.onDragEnded(
            getAlpha(slot),
            itemView,
            binding.ivAppIcon,
            binding.tvAppTitle
        )
    }

    @SuppressLint("SetTextI18n")
    fun setTitle(position: Int) {
        if (slot.isAssigned) {
            // For position 0 with an assigned slot the title reads "1. " followed by the slot
            // title.
            binding.tvAppTitle.text = "${position + 1}. ${slot.title}"
        } else {
            binding.tvAppTitle.text = slot.title
        }
    }

    init {
        // The drag background colour is set here but left fully transparent until something
        // changes its alpha.
        itemView.setBackgroundColor(AppSlotConfig.dragBgColor)
        itemView.background.setAlpha(0)

        val lottieView = binding.lottieView
        lottieView.setAnimation(LottieFile.DisplayAppsEdit.path)
        lottieView.pauseAnimation()
        lottieView.repeatCount = 0
        lottieView.progress = 0f
        // The Lottie view always forwards taps to onIconClick, even in edit mode, unlike the row
        // listener.
        lottieView.setOnTouchListener(
            AppSlotSafeClickListener {
                onIconClick(slot, binding.viewAppIcon, this)
            }
        )
    }
}
