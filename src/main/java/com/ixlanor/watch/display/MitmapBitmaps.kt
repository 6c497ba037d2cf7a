package com.ixlanor.watch.display

import android.graphics.Bitmap
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.image.pickers.PalettePicker
import com.ixlanor.watch.image.pickers.kmeans.KmeansPalettePicker

/**
 * How a bitmap is encoded for the watch: in the GL4 format [gl4] or the LVGL format [lvgl] (GL4's default when
 * neither is given), with the colours that [palettePicker] picks.
 */
public data class MitmapCompressionSettings(
    val gl4: FormatType.Gl4? = null,
    val lvgl: FormatType.Lvgl? = null,
    val palettePicker: PalettePicker = KmeansPalettePicker,
    val keyColorAsChroma: Boolean = false,
)

/** The bitmap's pixels as a [Mitmap] encoded after [settings]. */
public fun Bitmap.toMitmap(settings: MitmapCompressionSettings = MitmapCompressionSettings()): Mitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    val format = settings.gl4 ?: settings.lvgl
    return if (format == null) {
        Mitmap(width, height, pixels, palettePicker = settings.palettePicker, keyColorAsChroma = settings.keyColorAsChroma)
    } else {
        Mitmap(width, height, pixels, format, settings.palettePicker, settings.keyColorAsChroma)
    }
}

/** The image as an ARGB bitmap. */
public fun Mitmap.toBitmap(): Bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
