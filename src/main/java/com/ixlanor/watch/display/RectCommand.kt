package com.ixlanor.watch.display

/**
 * @param x Top left x coordinate in the display
 * @param y Top left y coordinate in the display
 * @param width The width of the rectangle
 * @param height The height of the rectangle
 * @param fill Whether the rectangle should be filled or not
 * @param thickness The thickness the border line in pixels
 */
public data class RectCommand(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val fill: Boolean = false,
    val thickness: Int = 1,
    val color: Int = 0xffffffff.toInt()
) : DrawCommand() {
    /**
     * Geometry is always sent; fill, thickness and color are added only when they differ from
     * their defaults, so a default rectangle produces the smallest map.
     */
    override fun parameters(): Map<Parameter, Any> {
        return mutableMapOf<Parameter, Any>(
            Parameter.Type to CommandType.Rectangle,
            Parameter.X to x,
            Parameter.Y to y,
            Parameter.Width to width,
            Parameter.Height to height
        ).apply {
            if (fill) {
                // A filled rectangle is sent as full opacity; an unfilled one sends no Opacity
                // entry.
                put(Parameter.Opacity, 0xff)
            }
            if (thickness != 1) {
                put(Parameter.Thickness, thickness)
            }
            if (color != 0xffffffff.toInt()) {
                put(Parameter.Color, color)
            }
        }
    }
}
