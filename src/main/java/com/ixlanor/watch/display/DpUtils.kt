package com.ixlanor.watch.display

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** Pixels per dp on this phone's screen. */
public val density: Float get() = Resources.getSystem().displayMetrics.density

/** Pixels as dp. */
public fun Int.toDp(): Float = this / density

public fun Float.toDp(): Float = this / density

/**
 * dp and sp as whole pixels on the screen of [Context].
 */
public object DpUtils {
    public fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    public fun spToPx(context: Context, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()
}
