/*
 * Pairs a palette with each pixel's index into that palette.
 */
package com.ixlanor.watch.image.pickers

import com.ixlanor.watch.image.Kolor

data class PaletteData(val palette: List<Kolor>, val indexes: List<Int>)
