package com.ixlanor.secondo.utils

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space in the layout. */
fun View.gone() {
    visibility = View.GONE
}
