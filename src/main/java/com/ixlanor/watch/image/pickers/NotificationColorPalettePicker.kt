/*
 * Runs median cut, keeps that result when its palette holds more than two groups, and otherwise
 * remaps the pixels onto a tint ramp built from Kolor(-1).
 */
package com.ixlanor.watch.image.pickers

import com.ixlanor.bytes.toHexString
import com.ixlanor.watch.image.Kolor

object NotificationColorPalettePicker : PalettePicker {
    override fun calculatePalette(predefinedPalette: List<Kolor>, colorCount: Int, pixels: List<Kolor>): PaletteData {
        val paletteData = MedianCutPalettePicker.calculatePalette(predefinedPalette, colorCount, pixels)
        val palette = paletteData.palette

        // Alpha is left out of the key, so colours that differ only in alpha fall into one group.
        val groups = palette.groupBy { "${it.red.toHexString()}${it.green.toHexString()}${it.blue.toHexString()}" }
        val returnRaw = groups.size > 2 // If more than two distinct colors return raw image palette
        if (returnRaw) return paletteData

        return TintColorPalettePicker(Kolor(-1)).calculatePalette(predefinedPalette, colorCount, pixels)
    }
}
