package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.CanvasPaint
import com.ixlanor.watch.display.CanvasPath
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.display.PointF
import com.ixlanor.watch.display.RectF

/**
 * The bubble that tells the value of the touched point of a chart, at ([xPos], [yPos]): [bounds] it takes, inside
 * [outerBounds] of the chart, [padding] away from the point, with an arrow [arrowHeight] high towards it when
 * [drawWithArrow].
 */
class MarkerView(
    val padding: Float,
    val arrowHeight: Float,
    val drawWithArrow: Boolean,
) {
    var xPos: Float = 0f
    var yPos: Float = 0f
    var bounds: RectF = RectF.Zero
    var outerBounds: RectF = RectF.Zero
    var touchPosition: PointF? = null
    var touchEvent: TouchListener.Event? = null
}

/**
 * Places the marker above the point (plus the arrow if shown). If that crosses the outer top, it
 * flips below the point. It is then clamped vertically, shifted while touched, and clamped
 * horizontally.
 */
internal fun MarkerView.configureBounds(drawableWidth: Float, drawableHeight: Float) {
    val left = xPos - drawableWidth / 2
    var top: Float = yPos - drawableHeight - padding - if (drawWithArrow) arrowHeight else 0f
    if (top < outerBounds.top) {
        top = yPos + padding + if (drawWithArrow) arrowHeight else 0f
    }

    bounds = RectF(left, top, left + drawableWidth, top + drawableHeight)

    // The hit area is copied before clamping and shifting, so it follows the unclamped position.
    // Insetting by -8/-16 grows it, e.g. 100x40 becomes 116x72.
    val touchBounds = bounds.copy()
    touchBounds.inset(-8f, -16f)

    when {
        // To keep marker on view move up / down when needed
        bounds.top < outerBounds.top -> bounds.offset(0f, outerBounds.top - bounds.top)
        bounds.bottom > outerBounds.bottom -> bounds.offset(0f, outerBounds.bottom - bounds.bottom)
    }

    // Move the marker to the left when the touch lands on it
    if (touchBounds.contains(touchPosition) && touchEvent is TouchListener.Event.Changed) {
        // Runs before the horizontal clamp, so near the left edge the clamp can cancel this shift.
        bounds.offset(-56f, 0f)
    }

    when {
        // To keep marker on view move to left / right when needed
        bounds.left < outerBounds.left -> bounds.offset(outerBounds.left - bounds.left, 0f)
        bounds.right > outerBounds.right -> bounds.offset(outerBounds.right - bounds.right, 0f)
    }
}

internal fun drawRoundRectPathWithArrow(
    kanvas: Kanvas,
    roundedRect: RectF,
    rounding: Float,
    arrowDirection: ArrowDirection,
    paint: CanvasPaint,
    arrowWidth: Float,
    arrowHeight: Float,
) {
    val cx = roundedRect.centerX
    // Caps the radius at half the shorter side, e.g. rounding 20 on a 30-high rect gives 15, so
    // opposite corners never overlap.
    val clampedRadius: Float = minOf(rounding, minOf(roundedRect.width, roundedRect.height) / 2f)
    val arrowLeft: Float = cx - arrowWidth / 2f
    val arrowRight: Float = cx + arrowWidth / 2f
    val path: CanvasPath = kanvas.createPath()
    if (arrowDirection == ArrowDirection.UP) {
        path.moveTo(arrowLeft, roundedRect.top)
        path.lineTo(cx, roundedRect.top - arrowHeight)
        path.lineTo(arrowRight, roundedRect.top)
    }
    setRoundedRectPath(path, roundedRect, clampedRadius)
    // Continues from where the rectangle outline ends, at its left edge.
    if (arrowDirection == ArrowDirection.DOWN) {
        path.lineTo(arrowRight, roundedRect.bottom)
        path.lineTo(cx, roundedRect.bottom + arrowHeight)
        path.lineTo(arrowLeft, roundedRect.bottom)
    }
    path.close()
    kanvas.drawPath(path, paint)
}

private fun setRoundedRectPath(path: CanvasPath, rect: RectF, radius: Float) {
    val left = rect.left
    val right = rect.right
    val top = rect.top
    val bottom = rect.bottom

    path.moveTo(left, bottom - radius)
    path.lineTo(left, top + radius)
    path.quadTo(left, top, left + radius, top)
    path.lineTo(right - radius, top)
    path.quadTo(right, top, right, top + radius)
    path.lineTo(right, bottom - radius)
    path.quadTo(right, bottom, right - radius, bottom)
    path.lineTo(left + radius, bottom)
    path.quadTo(left, bottom, left, bottom - radius)
}

/** Resets position and bounds; returns `true` if anything was not already reset */
fun MarkerView.resetPosition(): Boolean {
    var needsReset = true

    // Returns false only when all four values are already zero.
    if (needsReset && xPos == 0f && yPos == 0f && bounds == RectF.Zero && outerBounds == RectF.Zero) {
        needsReset = false
    }

    if (needsReset) {
        xPos = 0f
        yPos = 0f
        bounds = RectF.Zero
        outerBounds = RectF.Zero
    }

    return needsReset
}
