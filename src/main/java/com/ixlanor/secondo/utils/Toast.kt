package com.ixlanor.secondo.utils

import android.content.Context
import android.widget.Toast

/** Shows [text] briefly over the app. */
fun Context.toast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
