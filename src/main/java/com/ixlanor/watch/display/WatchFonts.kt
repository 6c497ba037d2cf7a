/*
 * Declares the set of named paints used to draw watch text.
 */
package com.ixlanor.watch.display

interface WatchFonts {
    val subtitle: CanvasPaint
    val default: CanvasPaint
    val title: CanvasPaint
    val small: CanvasPaint
    val normal: CanvasPaint
    val numbers: CanvasPaint
}
