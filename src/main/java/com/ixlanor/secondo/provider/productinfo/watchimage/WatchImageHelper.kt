package com.ixlanor.secondo.provider.productinfo.watchimage

import android.content.Context
import kotlin.math.min

object WatchImageHelper {
    /**
     * The pictures of a watch come for screens of up to xxhdpi.
     */
    private const val MAX_IMAGE_SCALING = 3f

    /**
     * Pixels per dp that the watch pictures are made at for this screen: its density, at most [MAX_IMAGE_SCALING].
     */
    fun getResourceScaling(context: Context): Float = min(context.resources.displayMetrics.density, MAX_IMAGE_SCALING)
}
