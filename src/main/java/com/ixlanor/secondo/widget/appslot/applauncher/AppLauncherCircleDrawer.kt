/*
 * Paints a semi-transparent dashed circle near the left edge of a slot view, centred vertically,
 * onto a caller-supplied canvas. Each draw call overwrites slotRect with the view's current
 * bounds, so clear() only empties it until the next draw.
 */
package com.ixlanor.secondo.widget.appslot.applauncher

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.appslot.AppSlotConfig
import com.ixlanor.watch.display.DpUtils

class AppLauncherCircleDrawer(context: Context) {

    private var slotRect = Rect()

    private val paddingStart = DpUtils.dpToPx(context, 32f)
    private val diameter = DpUtils.dpToPx(context, 24f)
    /**
     * The drawable is loaded once, on the first draw. The !! throws if the resource cannot be
     * resolved.
     */
    private val circleDrawable: Drawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_circle_dashed)!!
    }

    fun clear() {
        slotRect.setEmpty()
    }

    fun draw(view: View, canvas: Canvas) {
        slotRect.set(view.left, view.top, view.right, view.bottom)

        // A view with zero width or height draws nothing.
        if (slotRect.isEmpty) {
            return
        }

        val l = slotRect.left + paddingStart
        // The circle is centred vertically in integer pixels. For example, centerY 130 with
        // diameter 24 gives top 118 and bottom 142.
        val t = slotRect.centerY() - (diameter / 2)
        val r = l + diameter
        val b = t + diameter

        circleDrawable.run {
            // The drawable instance is reused, so alpha and bounds are set again on every draw.
            alpha = AppSlotConfig.semiTransparent
            setBounds(l, t, r, b)
            draw(canvas)
        }
    }
}
