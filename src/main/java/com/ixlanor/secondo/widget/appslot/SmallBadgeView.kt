/*
 * Shows a small oval dot whose fill color reflects a BadgeState. Setting show to false, or passing
 * Normal, hides the view with GONE.
 */
package com.ixlanor.secondo.widget.appslot

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.ixlanor.draganddrop.provider.BadgeState

class SmallBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    fun setState(badgeState: BadgeState, show: Boolean) {
        val color = when (badgeState) {
            BadgeState.Error -> Color(0xFFFFBD64)
            BadgeState.Positive -> Color(0xFF93D500)
            BadgeState.Neutral -> Color(0xFF92CDD5)
            BadgeState.Normal -> null
        }.takeIf { show }
        if (color != null) {
            foreground = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color.toArgb())
            }
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }
}
