/*
 * Four stages of a badge's visibility, including animating in and out.
 */
package com.ixlanor.draganddrop.provider

enum class BadgeVisualState {
    Invisible,
    AnimateIn,
    Visible,
    AnimateOut,
}
