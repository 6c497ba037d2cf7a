/*
 * Mutable float rectangle with edge-inclusive hit testing, derived center and size, and in-place
 * inset and offset that change the stored edges directly.
 */
package com.ixlanor.watch.display

import kotlin.math.abs

data class RectF(
    var left: Float = 0f,
    var top: Float = 0f,
    var right: Float = 0f,
    var bottom: Float = 0f
) {

    /**
     * Edges count as inside; a null point, or a rectangle whose left exceeds its right, yields
     * false.
     */
    fun contains(point: PointF?): Boolean {
        return point?.let {
            left <= it.x && it.x <= right && top <= it.y && it.y <= bottom
        } ?: false
    }

    val centerX: Float
        get() {
            return (left+right)/2
        }

    val centerY: Float
        get() {
            return (top + bottom)/2
        }

    val width: Float
        get() {
            return abs(right-left)
        }

    val height: Float
        get() {
            return abs(bottom-top)
        }

    fun isEmpty(): Boolean {
        return left >= right || top >= bottom
    }

    fun setEmpty() {
        bottom = 0f
        top = 0f
        right = 0f
        left = 0f
    }

    /**
     * Positive values shrink both sides, e.g. dx 2 turns 0..10 into 2..8; negative values grow it.
     */
    fun inset(dx: Float = 0f, dy: Float = 0f) {
        left += dx
        right -= dx

        top += dy
        bottom -= dy

    }

    fun offset(dx: Float = 0f, dy: Float = 0f) {
        left += dx
        top += dy

        right += dx
        bottom += dy
    }

    companion object {
        val Zero = RectF(0f, 0f, 0f, 0f)
    }
}
