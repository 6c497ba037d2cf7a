/*
 * Draws a dashed circle and a 1-based position number beside a given item view onto a canvas. Text
 * styling is resolved once at construction from the style behind the theme's h3 attribute, with
 * fallbacks. The shared rect is overwritten by each draw call and emptied by clear.
 */
package com.ixlanor.secondo.widget.appslot.pinned

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.appslot.AppSlotConfig
import com.ixlanor.watch.display.DpUtils

@SuppressLint("ResourceType")
class PinnedCircleLabelDrawer(context: Context) {
    // Constant drawing attributes
    private val size = DpUtils.dpToPx(context, 48f)
    /**
     * Pixel layout: the 48dp circle starts 20dp in from the item's left edge, and the text starts
     * 12dp past the circle's right edge.
     */
    private val paddingStart = DpUtils.dpToPx(context, 20f)
    private val marginStartText = DpUtils.dpToPx(context, 12f)
    /**
     * Loaded on first draw; the non-null assertion throws if the drawable cannot be resolved.
     */
    private val circleDrawable: Drawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_circle_dashed)!! }
    private val textPaint: Paint

    private var rect = Rect()

    init {
        val attr = TypedValue()
        context.theme.resolveAttribute(R.attr.h3, attr, true)
        // Values are read back by index in the order of this array: colour 0, size 1, spacing 2,
        // font 3, style 4.
        val typedArray = context.theme.obtainStyledAttributes(
            attr.resourceId,
            intArrayOf(
                android.R.attr.textColor,
                android.R.attr.textSize,
                android.R.attr.letterSpacing,
                android.R.attr.fontFamily,
                android.R.attr.textStyle,
            ),
        )
        val textColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.white))
        val textSize = typedArray.getDimension(1, DpUtils.spToPx(context, 16f).toFloat())
        val letterSpacing = typedArray.getFloat(2, 0f)
        val typeFaceId = typedArray.getResourceId(3, 0)
        // The default of 1 is Typeface.BOLD.
        val textStyle = typedArray.getInt(4, 1)
        // Without a font family resource, Typeface.DEFAULT is used and textStyle is ignored.
        val typeface = if (typeFaceId != 0) {
            Typeface.create(ResourcesCompat.getFont(context, typeFaceId), textStyle)
        } else {
            Typeface.DEFAULT
        }
        typedArray.recycle()

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            this.textSize = textSize
            this.letterSpacing = letterSpacing
            this.typeface = typeface
            // Alpha is set after color because assigning a colour also replaces the paint's alpha.
            alpha = AppSlotConfig.semiTransparent
        }
    }

    fun clear() {
        rect.setEmpty()
    }

    fun draw(view: View, canvas: Canvas, position: Int) {
        // Store the item's bounds; nothing is drawn for an empty rect
        rect.set(view.left, view.top, view.right, view.bottom)
        // A view with zero width or height, such as one not yet laid out, gets no circle or
        // number.
        if (rect.isEmpty) return

        val left = rect.left + paddingStart
        // Centres the circle vertically: for an item spanning 100 to 200 with size 48, top = 150 -
        // 24 = 126.
        val top = rect.centerY() - size / 2
        val right = left + size
        val bottom = top + size

        with(circleDrawable) {
            alpha = AppSlotConfig.semiTransparent
            setBounds(left, top, right, bottom)
            draw(canvas)
        }

        // Adapter position 0 is labelled "1".
        val numberString = "${position + 1}"
        val textX = right + marginStartText
        // Shifts the baseline so the glyphs centre on the item: with ascent -30 and descent 8,
        // textY = centerY + 11.
        val textY = rect.centerY().toFloat() - (textPaint.ascent() + textPaint.descent()) / 2
        canvas.drawText(numberString, textX.toFloat(), textY, textPaint)
    }
}
