/*
 * Builds colorCount copies of the tint's RGB at evenly spaced fourth-channel levels, appends them
 * after the predefined palette, and maps each pixel to its nearest entry.
 */
package com.ixlanor.watch.image.pickers

import com.ixlanor.watch.image.Kolor

class TintColorPalettePicker(val tint: Kolor) : PalettePicker {

    private fun getPaletteColors(colorCount: Int, color: Kolor): List<Kolor> {
        // Integer division: colorCount 4 gives step 85 and levels 0, 85, 170, 255, while
        // colorCount 3 gives 127, so the top level is 254.
        val step = 255 / (colorCount - 1)
        return (0 until colorCount).map { Kolor.fromArgb(color.red, color.green, color.blue, it * step) }
    }

    override fun calculatePalette(predefinedPalette: List<Kolor>, colorCount: Int, pixels: List<Kolor>): PaletteData {
        val tintColorPalette = getPaletteColors(colorCount, tint)

        val palette = predefinedPalette + tintColorPalette
        val indexes = pixels.map { palette.indexOf(palette.closestValue(it)) }
        return PaletteData(palette, indexes)
    }
}
