package com.ixlanor.watch.image

/**
 *  A color in the CIE XYZ color space, with alpha.
 */
data class ColorXyz(val x: Double, val y: Double, val z: Double, val alpha: Double)
