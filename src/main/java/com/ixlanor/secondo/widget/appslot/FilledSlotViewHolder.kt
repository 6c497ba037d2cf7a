/*
 * Binds a filled app slot row and animates it in and out of drag mode. A touch down on the drag
 * handle passes this holder to onDragHandle. onDragStarted and onDragEnded flip isDragging and run
 * one shared transition that fades the row background, sets the content alpha and raises or lowers
 * the row. Unassigned slots show at half alpha except while dragged.
 */
package com.ixlanor.secondo.widget.appslot

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.MotionEvent
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.ixlanor.secondo.databinding.ItemFilledAppSlotBinding

class FilledSlotViewHolder(
    private val binding: ItemFilledAppSlotBinding,
    private val onDragHandle: (SlotViewHolder) -> Unit,
) : SlotViewHolder(binding.root) {

    private lateinit var slot: SlotItem.Filled
    /**
     * Guards against a double start or end, and keeps an unassigned row at full alpha if it is
     * rebound during a drag.
     */
    private var isDragging: Boolean = false

    private val fullAlpha = 1f
    private val halfAlpha = 0.5f

    private val dragBgColor = Color.parseColor("#141414")
    private val dragElevation = 7f

    init {
        itemView.apply {
            setBackgroundColor(dragBgColor)
            // The drag colour is set once but kept fully transparent; the drag transition fades it
            // in and out by changing only this alpha.
            background.alpha = 0
        }
        // Only ACTION_DOWN is consumed; other events return false, so the handle reports the
        // holder once per touch.
        binding.viewDragHandle.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                onDragHandle(this)
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    override fun bind(slot: SlotItem) {
        // A non-filled slot is ignored, leaving the previous binding and slot in place.
        if (slot !is SlotItem.Filled) return
        this.slot = slot

        val alpha = if (!slot.isAssigned && !isDragging) halfAlpha else fullAlpha

        binding.apply {
            tvAppTitle.text = slot.title
            ivAppIcon.setImageResource(slot.iconResource)
            ivAppIcon.alpha = alpha
            tvAppTitle.alpha = alpha
            ivDragHandle.alpha = alpha
        }
    }

    fun highlightItem() {
        binding.apply {
            ivAppIcon.alpha = fullAlpha
            tvAppTitle.alpha = fullAlpha
            ivDragHandle.alpha = fullAlpha
        }
    }

    fun onDragStarted() {
        // Without this guard a repeated call would restart the background fade from transparent.
        if (isDragging) return
        isDragging = true

        val elevation = dragElevation
        val targetAlpha = fullAlpha
        val startAlpha = 0f
        val endAlpha = 1f
        val duration = 300L
        val interpolator = FastOutLinearInInterpolator()
        animateTransition(duration, interpolator, elevation, targetAlpha, startAlpha, endAlpha)
    }

    fun onDragEnded() {
        if (!isDragging) return
        isDragging = false

        val elevation = 0f
        // slot must already be bound; before the first bind the lateinit is unset and reading it
        // throws.
        val targetAlpha = if (slot.isAssigned) fullAlpha else halfAlpha
        val startAlpha = 1f
        val endAlpha = 0f
        val duration = 250L
        val interpolator = LinearOutSlowInInterpolator()
        animateTransition(duration, interpolator, elevation, targetAlpha, startAlpha, endAlpha)
    }

    private fun animateTransition(
        duration: Long,
        interpolator: TimeInterpolator,
        elevation: Float,
        targetAlpha: Float,
        startAlpha: Float,
        endAlpha: Float,
    ) {
        ValueAnimator.ofFloat(startAlpha, endAlpha)
            .apply {
                this.duration = duration
                this.interpolator = interpolator
                addUpdateListener { animator ->
                    val value = (animator.animatedValue as Float * 255).toInt()
                    itemView.background.alpha = value
                }
            }
            .start()

        with(binding) {
            listOf(ivAppIcon, tvAppTitle, ivDragHandle)
                .forEach { view ->
                    view.animate()
                        .alpha(targetAlpha)
                        .setDuration(duration)
                        .setInterpolator(interpolator)
                        .start()
                }
        }

        // translationZ lifts the row above its neighbours while dragged and returns it to 0
        // afterwards.
        itemView.animate()
            .translationZ(elevation)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
    }
}
