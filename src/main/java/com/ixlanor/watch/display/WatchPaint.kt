/*
 * Provides a paint whose text metrics come from character count alone, ignoring glyph shapes.
 */
package com.ixlanor.watch.display

// Measures text as a fixed size per character, based on the font size
@Deprecated("")
class WatchPaint(override var color: Int = -1,
                         override var fill: Boolean = false) : CanvasPaint {
    override var font: Font? = null
    override var width: Float = 1f

    override fun measureHeight(text: String): Float = measureSize(text).height

    override fun measureSize(text: String): Size {
        // Width is font size times length and height is the size, so with no font "hello" measures
        // 110 by 22.
        return Size((font?.size?:DEFAULT_FONT_SIZE) * text.length.toFloat(), (font?.size?:DEFAULT_FONT_SIZE).toFloat())
    }

    override fun measureWidth(text: String): Float = measureSize(text).width

    companion object {
        const val DEFAULT_FONT_SIZE = 22
    }
}
