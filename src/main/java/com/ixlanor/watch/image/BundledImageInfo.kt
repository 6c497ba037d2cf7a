/*
 * Holds a Gl4 name that is returned only when legacy output is requested.
 */
package com.ixlanor.watch.image

data class BundledImageInfo(
    private val currentGl4Name: String,
) {
    fun getBundleInfo(isLegacy: Boolean): String? = if (isLegacy) {
        currentGl4Name
    } else {
        null
    }
}
