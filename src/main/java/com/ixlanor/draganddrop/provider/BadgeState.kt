package com.ixlanor.draganddrop.provider

import androidx.annotation.DrawableRes
import com.ixlanor.draganddrop.R

/**
 * Badge state used to configure a visual badge on top of a Marble item, such as notification
 * warning, etc.
 */
enum class BadgeState(@DrawableRes val resId: Int? = null) {
    /**
     * Normal keeps the default null resId; every other state names a drawable resource.
     */
    Normal, // No drawable to resId
    Error(R.drawable.ic_badge_on_marble_attention),
    Neutral(R.drawable.badge_on_marble_neutral),
    Positive(R.drawable.badge_on_marble_positive),
}
