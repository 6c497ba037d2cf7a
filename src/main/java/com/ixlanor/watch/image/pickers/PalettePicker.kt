/*
 * Defines the picker contract and distance helpers used to match each pixel to its nearest palette
 * entry.
 */
package com.ixlanor.watch.image.pickers

import com.ixlanor.watch.image.Kolor
import kotlin.math.abs
import kotlin.math.sqrt

interface PalettePicker {
    fun calculatePalette(predefinedPalette: List<Kolor>, colorCount: Int, pixels: List<Kolor>): PaletteData
}

/**
 * Straight-line distance over all four channels, so alpha differences weigh as much as colour
 * ones.
 */
fun Kolor.distanceTo(that: Kolor): Double {
    val r = (this.red - that.red).toDouble()
    val g = (this.green - that.green).toDouble()
    val b = (this.blue - that.blue).toDouble()
    val alpha = (this.alpha - that.alpha).toDouble()
    return sqrt(r * r + g * g + b * b + alpha * alpha)
}

/**
 * minOf throws on an empty list, which is why the median-cut picker checks
 * predefinedPalette.isEmpty() first.
 */
fun Kolor.nearestDistance(colors: List<Kolor>): Double {
    return colors.minOf { abs(this.distanceTo(it)) }
}

/**
 * Returns null for an empty list; on ties the first entry wins.
 */
fun List<Kolor>.closestValue(color: Kolor): Kolor? {
    return minByOrNull { abs(it.distanceTo(color)) }
}
