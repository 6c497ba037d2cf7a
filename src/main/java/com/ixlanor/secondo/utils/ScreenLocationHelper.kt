/*
 * Reports the screen size in pixels and a view's center point in window coordinates.
 */
package com.ixlanor.secondo.utils

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.Size
import android.view.Display
import android.view.View
import android.view.WindowManager

object ScreenLocationHelper {
    @JvmStatic
    fun getScreenSize(context: Context): Size {
        // Without a WindowManager the size is 0 by 0.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            ?: return Size(0, 0)

        // API 30 and later use the current window bounds; older versions read the default display,
        // staying 0 by 0 if none is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            return Size(bounds.width(), bounds.height())
        } else {
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
            val defaultDisplay = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
            val size = Point()
            defaultDisplay?.getSize(size)
            return Size(size.x, size.y)
        }
    }

    @JvmStatic
    fun getViewCenterOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationInWindow(location) // Get X, Y relative to the window
        val (viewX, viewY) = location
        // For example, a 200 by 100 view at (40, 60) gives (140, 110); integer division drops an
        // odd half pixel.
        val viewCenterX = viewX + view.width / 2
        val viewCenterY = viewY + view.height / 2
        return Point(viewCenterX, viewCenterY)
    }
}
