/*
 * Adapts an Android Paint to the CanvasPaint interface, forwarding color, stroke width and fill
 * style to the wrapped paint so reads always show its current state, while text measurement uses
 * the paint's current text size.
 */
package com.ixlanor.watch.display

import android.graphics.Paint
import kotlin.math.ceil

public class AndroidWatchPaint(internal val paint: Paint) : CanvasPaint {

    override var font: Font? = null
        set(value) {
            field = value
            // A null font is stored, but the return skips the paint, so the previous text size
            // stays in effect.
            paint.textSize = (value ?: return).size.toFloat()
        }

    override var color: Int
        get() = paint.color
        set(value) {
            paint.color = value
        }

    override var width: Float
        get() = paint.strokeWidth
        set(value) {
            paint.strokeWidth = value
        }

    override var fill: Boolean
        get() = paint.style == Paint.Style.FILL || paint.style == Paint.Style.FILL_AND_STROKE
        set(value) {
            // True sets FILL rather than FILL_AND_STROKE, though the getter reports true for both.
            paint.style = if (value) Paint.Style.FILL else Paint.Style.STROKE
        }

    override fun measureHeight(text: String): Float {
        val fontMetrics = paint.fontMetrics
        // The text is ignored, so every string gets the same height, e.g. top -9.3, bottom 2.4,
        // leading 0 gives 11.7, rounded up to 12.
        val height = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
        return ceil(height)
    }

    override fun measureSize(text: String) = Size(measureWidth(text), measureHeight(text))

    override fun measureWidth(text: String): Float {
        val floatArray = FloatArray(text.length)
        paint.getTextWidths(text, floatArray)
        // Fixed padding added to the rounded-up text width
        return ceil(floatArray.sum()) + 5.0f
    }
}
