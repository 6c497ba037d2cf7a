package com.ixlanor.watch.display

/**
 * A shape made of lines and curves, drawn with [Kanvas.drawPath].
 */
public interface CanvasPath {
    public fun moveTo(x: Float, y: Float)

    public fun lineTo(x: Float, y: Float)

    /** A quadratic curve to ([x2], [y2]) bent towards ([x1], [y1]). */
    public fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float)

    /** An arc of the circle round ([x], [y]), from [startAngleDegrees] (0 is 3 o'clock, clockwise) over [sweepAngleDegrees]. */
    public fun archTo(x: Float, y: Float, radius: Float, startAngleDegrees: Float, sweepAngleDegrees: Float)

    public fun close()
}
