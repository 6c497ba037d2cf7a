/*
 * Paints a circle drawable beside a view: draw copies the view's bounds into a reused rect,
 * returns if they are empty, and otherwise places the fixed-size icon a set offset in from the
 * left edge.
 */
package com.ixlanor.secondo.widget.appslot

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.ixlanor.secondo.R
import com.ixlanor.watch.display.DpUtils

class CirclePainter(context: Context) {

    private val paddingStart = DpUtils.dpToPx(context, 32f)
    private val size = DpUtils.dpToPx(context, 24f)

    private var rect = Rect()

    private val circle: Drawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_circle)!!
    }

    fun clear() {
        rect.setEmpty()
    }

    fun draw(view: View, canvas: Canvas) {
        rect.set(view.left, view.top, view.right, view.bottom)
        if (rect.isEmpty()) return

        val left = rect.left + paddingStart
        // With size 24 px and a view from top 100 to bottom 200, top is 150 - 12 = 138.
        val top = rect.centerY() - size / 2
        circle.setBounds(left, top, left + size, top + size)
        circle.draw(canvas)
    }
}
