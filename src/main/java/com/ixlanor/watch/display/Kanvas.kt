package com.ixlanor.watch.display

import com.ixlanor.watch.image.Mitmap

/**
 * A surface that charts draw on, in dp: lines, paths and text with [CanvasPaint]s that it makes.
 */
public interface Kanvas {
    /** A paint of [color] that strokes lines [width] wide. */
    public fun createColorPaint(color: Int, width: Float = 1f): CanvasPaint

    /** A paint that writes text in [font] and [color]. */
    public fun createTextPaint(font: AndroidFontConfig, color: Int): CanvasPaint

    public fun createPath(): CanvasPath

    public fun drawPath(path: CanvasPath, paint: CanvasPaint)

    public fun drawLine(startX: Float, startY: Float, endX: Float, endY: Float, paint: CanvasPaint)

    /** Draws [mitmap] into the box at ([x], [y]), [width] by [height]. */
    public fun drawMitmap(mitmap: Mitmap, x: Float, y: Float, width: Float, height: Float)

    /** Writes [text] with the point of it that [anchor] names at ([x], [y]). */
    public fun drawText(text: String, x: Float, y: Float, anchor: Anchor, paint: CanvasPaint)

    /** Which point of a text is placed: its start, middle or end, across and down. */
    public data class Anchor(val horizontal: Position, val vertical: Position) {
        public enum class Position { START, MID, END }
    }
}

/**
 * Grows the bitmap to at least [width] x [height] by repeating its middle column and middle row.
 */
fun Mitmap.stretch(width: Int, height: Int): Mitmap {
    val mid = this.width / 2
    val dx = if (width > this.width) width - this.width else 0
    val dy = if (height > this.height) height - this.height else 0
    val newWidth = this.width + dx
    val newHeight = this.height + dy
    val pixswap = if (dx > 0) IntArray(newWidth * this.height) else this.pixels
    if (dx > 0) {
        for (y in 0 until this.height) {
            val p = this.width * y
            // Output row y starts at y * newWidth, which is the input offset plus dx extra pixels
            // per earlier row.
            val stretched = p + dx * y
            this.pixels.sliceArray(p..p + mid).copyInto(pixswap, stretched, 0)
            this.pixels[p + mid]
                .let {
                    // The middle pixel ends up dx + 1 times: width 5, dx 3 gives 0,1,2,2,2,2,3,4.
                    pixswap.fill(it, fromIndex = stretched + mid, toIndex = stretched + mid + dx)
                }
            this.pixels.sliceArray(p + mid..<p + this.width).copyInto(pixswap, stretched + mid + dx, 0)
        }
    }
    if (newHeight == this.height) return Mitmap(newWidth, this.height, pixswap)
    // The middle row starts at height / 2 and ends up dy + 1 times: height 5, dy 3 gives rows
    // 0,1,2,2,2,2,3,4.
    val midRowStart = this.height / 2 * newWidth
    val top = pixswap.sliceArray(0..<midRowStart)
    val next = pixswap.sliceArray(midRowStart..<pixswap.size)
    val swapline = pixswap.sliceArray(midRowStart until midRowStart + newWidth)
    val stretched = IntArray(newWidth * newHeight)
    top.copyInto(stretched, 0)
    for (i in 0..<dy) {
        swapline.copyInto(stretched, i * newWidth + midRowStart, 0)
    }
    next.copyInto(stretched, dy * newWidth + midRowStart, 0)
    return Mitmap(newWidth, newHeight, stretched)
}
