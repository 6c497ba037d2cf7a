/*
 * A FrameLayout that clips its children to a rounded rectangle whose bounds and corner radii can
 * be animated. createAnimator returns a 0-to-1 ValueAnimator. Each of its updates writes
 * interpolated values into the shared bounds and radius fields and requests a redraw. dispatchDraw
 * rebuilds the path from those fields and clips to it before drawing children.
 */
package com.ixlanor.secondo.utils.animations

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.util.lerp
import com.ixlanor.secondo.R

class ExpandableCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cornerRadiusTop: Float = 0f
    private var cornerRadiusBottom: Float = 0f
    private val clipPath = Path()
    private var bounds: Rect = Rect()
    private val smallCardRadiusPx = resources.getDimension(R.dimen.card_radius_small)
    private val largeCardRadiusPx = resources.getDimension(R.dimen.card_radius_large)

    /**
     * When makeBigger is true, the top corners grow from small to large and the bottom corners
     * shrink from small to square, and the reverse when it is false. For example, at progress 0.5
     * the bottom radius is half the small radius.
     */
    private fun lerpRadius(progress: Float, makeBigger: Boolean) {
        val startTop = if (makeBigger) smallCardRadiusPx else largeCardRadiusPx
        val endTop = if (makeBigger) largeCardRadiusPx else smallCardRadiusPx

        val startBottom = if (makeBigger) smallCardRadiusPx else 0f
        val endBottom = if (makeBigger) 0f else smallCardRadiusPx

        cornerRadiusTop = lerp(startTop, endTop, progress)
        cornerRadiusBottom = lerp(startBottom, endBottom, progress)
    }

    /**
     * Writes each edge into the shared bounds instead of allocating a new Rect on every frame.
     */
    private fun lerpRect(a: Rect, b: Rect, progress: Float) {
        bounds.left = lerp(a.left, b.left, progress)
        bounds.top = lerp(a.top, b.top, progress)
        bounds.right = lerp(a.right, b.right, progress)
        bounds.bottom = lerp(a.bottom, b.bottom, progress)
    }

    private fun updateClipPath() {
        clipPath.reset()
        // The radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so the first four values cover both top corners.
        clipPath.addRoundRect(
            RectF(bounds),
            floatArrayOf(
                cornerRadiusTop, cornerRadiusTop, cornerRadiusTop, cornerRadiusTop,
                cornerRadiusBottom, cornerRadiusBottom, cornerRadiusBottom, cornerRadiusBottom,
            ),
            Path.Direction.CW,
        )
    }

    fun createAnimator(
        fromRect: Rect,
        toRect: Rect,
        duration: Long,
        interpolator: TimeInterpolator,
        makeBigger: Boolean,
        onAnimationEnd: () -> Unit = {},
    ): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            setDuration(duration)
            setInterpolator(interpolator)
            addUpdateListener { animation ->
                val value = animation.animatedFraction
                lerpRadius(value, makeBigger)
                lerpRect(fromRect, toRect, value)
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }
                // Android also calls onAnimationEnd after a cancel, so this callback runs in that
                // case too.
                override fun onAnimationEnd(animation: Animator) { onAnimationEnd() }
                override fun onAnimationCancel(animation: Animator) { }
                override fun onAnimationRepeat(animation: Animator) { }
            })
        }
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // Bounds stay empty until an animation frame has set them, so until then children draw
        // without clipping.
        if (bounds.isEmpty) {
            super.dispatchDraw(canvas)
            return
        }
        updateClipPath()

        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilds the path from the current bounds, not from the new w and h.
        updateClipPath()
    }
}
