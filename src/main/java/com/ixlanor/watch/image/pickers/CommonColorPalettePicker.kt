package com.ixlanor.watch.image.pickers

import com.ixlanor.watch.image.Kolor

/**
 * Fills the free palette slots with the image's most common colours that the predefined palette
 * lacks; each pixel then takes its nearest palette colour.
 */
object CommonColorPalettePicker : PalettePicker {
    override fun calculatePalette(predefinedPalette: List<Kolor>, colorCount: Int, pixels: List<Kolor>): PaletteData {
        val commonColors = pixels.filter { it !in predefinedPalette }.groupingBy { it }.eachCount()
            .entries.sortedByDescending { it.value }.take(colorCount).map { it.key }
        val palette = predefinedPalette + commonColors
        val indexes = pixels.map { palette.indexOf(palette.closestValue(it)) }
        return PaletteData(palette, indexes)
    }
}
