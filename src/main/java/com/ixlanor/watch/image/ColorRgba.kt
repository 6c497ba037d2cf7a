/*
 * Red, green, blue and alpha as Doubles, which toKolor scales by 255 and clamps to 0..255.
 */
package com.ixlanor.watch.image

data class ColorRgba(
    val r: Double,
    val g: Double,
    val b: Double,
    val alpha: Double,
)
