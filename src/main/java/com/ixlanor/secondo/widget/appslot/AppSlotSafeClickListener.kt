package com.ixlanor.secondo.widget.appslot

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.ixlanor.secondo.KronabyApplication
import kotlin.math.abs

/******************************************************************
Touch handling that triggers the icon action directly from touch events
instead of waiting for the recyclerview click handling.
*******************************************************************/
class AppSlotSafeClickListener(
    private val onIconTouch: () -> Unit
) : View.OnTouchListener {

    private var startX = 0f
    private var startY = 0f
    /**
     * Slop is read once, when the listener is created, and is already scaled to the display
     * density.
     */
    private val touchSlop = ViewConfiguration.get(KronabyApplication.context).scaledTouchSlop

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Edit mode is read on every event, so a toggle applies from the next touch without
        // replacing the listener.
        if (BaseSlotAdapter.isEditMode.value) {
            // In edit mode, react immediately on touch down
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    onIconTouch()
                    // Returning true consumes the down event, so the view's own touch handling
                    // does not see it.
                    return true
                }
        } else {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The down position is kept so the matching up event can measure how far the
                    // finger travelled.
                    startX = event.x
                    startY = event.y
                }

                // Only vertical travel is compared, so horizontal movement of any size still
                // counts as a click.
                MotionEvent.ACTION_UP -> {
                    // If finger didn't move too much, treat it as a click
                    if (abs(event.y - startY) <= touchSlop) {
                        onIconTouch()
                        // Returning false leaves the up event to the view's normal handling after
                        // the action has fired.
                        return false
                    }
                }
            }
        }
        return false
    }
}
