/*
 * Decorates a RecyclerView with one dashed horizontal line below the item at the adapter position
 * returned by boundaryIndex. getItemOffsets adds a gap under that item and onDraw draws the line
 * through the middle of that gap; both call boundaryIndex on each pass, so the line follows
 * whatever index it returns.
 */
package com.ixlanor.secondo.widget.appslot

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.secondo.R
import com.ixlanor.watch.display.DpUtils

/**
 * Custom decoration that draws a dashed line at a given position.
 */
class LineSeparator(
    private val context: Context,
    private val boundaryIndex: () -> Int,
) : RecyclerView.ItemDecoration() {
    /**
     * Height of the gap under the boundary item; the line is drawn at half of it.
     */
    private val lineMargin: Float = dpToPx(32f).toFloat()
    private val startMargin: Float = dpToPx(32f).toFloat()
    private val endMargin: Float = dpToPx(28f).toFloat()

    private val dashLength = dpToPx(4f).toFloat()
    private val dashGap = dpToPx(2f).toFloat()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = dpToPx(1f).toFloat()
        pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)

        color = context.getColorFromAttr(R.attr.workoutDetailTextColor)

        alpha = 63 // 25%
    }

    private fun dpToPx(dp: Float): Int = DpUtils.dpToPx(context, dp)

    /**
     * Resolves references, so data holds the final colour value of the theme attribute.
     */
    private fun Context.getColorFromAttr(attr: Int): Int {
        val value = TypedValue()
        theme.resolveAttribute(attr, value, true)
        return value.data
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Every item except the boundary one gets no extra space.
        outRect.set(0, 0, 0, 0)

        // Views being removed have no adapter position and get no offset.
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: return

        if (position == boundaryIndex()) {
            outRect.bottom = lineMargin.toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A negative index means no line is drawn.
        val lineIndex = boundaryIndex().takeIf { it >= 0 } ?: return

        // If the boundary item is not laid out, for example scrolled off screen,
        // findViewByPosition gives null and no line is drawn.
        val view = parent.layoutManager?.findViewByPosition(lineIndex) ?: return
        val y = view.bottom + lineMargin / 2

        c.drawLine(startMargin, y, parent.width - endMargin, y, paint)
    }
}
