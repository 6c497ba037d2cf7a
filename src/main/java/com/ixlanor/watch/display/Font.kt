/*
 * Pairs a font type with a size to describe the text style.
 */
package com.ixlanor.watch.display

data class Font(
    val fontType: FontType,
    val size: Int,
)
