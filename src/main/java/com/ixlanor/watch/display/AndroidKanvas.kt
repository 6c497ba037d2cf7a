/*
 * Draws charts on an Android Canvas that is set before each frame. Paints and paths are created
 * here as wrappers around Android objects, and all coordinates stay in dp. Every draw goes through
 * scaled, which multiplies by the screen density only for that one call. Text is placed by an
 * anchor instead of Android's baseline, so the top-left corner of its measured box can be given
 * directly.
 */
package com.ixlanor.watch.display

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF as AndroidRectF
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import com.ixlanor.watch.image.Mitmap

/**
 * A [Kanvas] on an Android [Canvas], given before each draw ([setNativeCanvas]). Charts draw in dp: every drawing is
 * scaled to the screen's pixels.
 */
public class AndroidKanvas(private val context: Context) : Kanvas {
    /**
     * Null until setNativeCanvas is called; while it is null, scaled drops every draw.
     */
    private var canvas: Canvas? = null

    public fun setNativeCanvas(canvas: Canvas) {
        this.canvas = canvas
    }

    /**
     * Colour paints start stroked, not filled.
     */
    override fun createColorPaint(color: Int, width: Float): CanvasPaint =
        AndroidWatchPaint(Paint(Paint.ANTI_ALIAS_FLAG)).also {
            it.color = color
            it.width = width
            it.fill = false
        }

    /**
     * The size is in dp like every other coordinate; the scaling at draw time turns it into
     * pixels.
     */
    override fun createTextPaint(font: AndroidFontConfig, color: Int): CanvasPaint =
        AndroidWatchPaint(
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = ResourcesCompat.getFont(context, font.resourceId)
                textSize = font.size
                this.color = color
            },
        )

    override fun createPath(): CanvasPath = AndroidCanvasPath()

    override fun drawPath(path: CanvasPath, paint: CanvasPaint) {
        // The casts expect a path and paint made by this Kanvas's create methods; any other
        // implementation throws ClassCastException.
        scaled { drawPath((path as AndroidCanvasPath).path, (paint as AndroidWatchPaint).paint) }
    }

    override fun drawLine(startX: Float, startY: Float, endX: Float, endY: Float, paint: CanvasPaint) {
        scaled { drawLine(startX, startY, endX, endY, (paint as AndroidWatchPaint).paint) }
    }

    override fun drawMitmap(mitmap: Mitmap, x: Float, y: Float, width: Float, height: Float) {
        scaled { drawBitmap(mitmap.toBitmap(), null, AndroidRectF(x, y, x + width, y + height), null) }
    }

    override fun drawText(text: String, x: Float, y: Float, anchor: Kanvas.Anchor, paint: CanvasPaint) {
        val size = paint.measureSize(text)
        // The anchor moves the text's left edge: text 40 wide anchored MID at x = 100 starts at
        // 80.
        val left = x - when (anchor.horizontal) {
            Kanvas.Anchor.Position.START -> 0f
            Kanvas.Anchor.Position.MID -> size.width / 2
            Kanvas.Anchor.Position.END -> size.width
        }
        val native = (paint as AndroidWatchPaint).paint
        // Text is drawn from its baseline: the top of the text is the ascent above it.
        val top = y - when (anchor.vertical) {
            Kanvas.Anchor.Position.START -> 0f
            Kanvas.Anchor.Position.MID -> size.height / 2
            Kanvas.Anchor.Position.END -> size.height
        }
        // fontMetrics.top is negative, the distance above the baseline, so subtracting it puts the
        // baseline below the top. With top = -12, the baseline sits 12 below the top.
        scaled { drawText(text, left, top - native.fontMetrics.top, native) }
    }

    /**
     * Saving and restoring around each draw keeps the density scale from piling up. With density
     * 2.75, 10 dp becomes 27.5 px.
     */
    private fun scaled(draw: Canvas.() -> Unit) {
        val canvas = canvas ?: return
        val density = context.resources.displayMetrics.density
        canvas.save()
        canvas.scale(density, density)
        canvas.draw()
        canvas.restore()
    }
}

/** A [CanvasPath] on an Android [Path]. */
internal class AndroidCanvasPath : CanvasPath {
    val path = Path()

    override fun moveTo(x: Float, y: Float) {
        path.moveTo(x, y)
    }

    override fun lineTo(x: Float, y: Float) {
        path.lineTo(x, y)
    }

    override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        path.quadTo(x1, y1, x2, y2)
    }

    /**
     * The arc's oval is the square around the circle. Radius 10 at (50, 50) gives the bounds
     * 40..60 on both axes.
     */
    override fun archTo(x: Float, y: Float, radius: Float, startAngleDegrees: Float, sweepAngleDegrees: Float) {
        path.arcTo(AndroidRectF(x - radius, y - radius, x + radius, y + radius), startAngleDegrees, sweepAngleDegrees)
    }

    override fun close() {
        path.close()
    }
}
