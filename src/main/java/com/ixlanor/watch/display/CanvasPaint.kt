package com.ixlanor.watch.display

/**
 * How lines, shapes and text are drawn: [color] (ARGB), line [width], filled or stroked, and the [font] of text,
 * which it measures.
 */
public interface CanvasPaint {
    public var font: Font?
    public var color: Int
    public var width: Float
    public var fill: Boolean

    public fun measureHeight(text: String): Float

    public fun measureSize(text: String): Size

    public fun measureWidth(text: String): Float
}
