/*
 * A RecyclerView whose content fades only at its top edge: the constructor, which both shorter
 * constructors chain to, enables a vertical fading edge, and the bottom strength is zero.
 */
package com.ixlanor.draganddrop.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.draganddrop.R

class SourceGridRecyclerView : RecyclerView {
    override fun getBottomFadingEdgeStrength() = 0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {
        setFadingEdgeLength(resources.getDimensionPixelSize(R.dimen.source_grid_view_verical_scroll_fade))
        isVerticalFadingEdgeEnabled = true
        // From Android 12 overscroll stretches instead of glowing, so only older versions turn it
        // off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Remove the glow
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }
}
