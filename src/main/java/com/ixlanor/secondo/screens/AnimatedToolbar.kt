package com.ixlanor.secondo.screens

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixlanor.secondo.R

/**
 * The bar over a feature's details: a back button, the title and, at its end, a help action (its
 * touch_area_help_button) that a feature's screen may give an icon of its own.
 */
class AnimatedToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Shows [drawable] as the help action; null hides it. */
    fun setHelpActionDrawable(drawable: Drawable?) {
        val button = findViewById<ImageView>(R.id.touch_area_help_button) ?: return
        button.setImageDrawable(drawable)
        button.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }
}
