package com.ixlanor.watch.image

import com.ixlanor.watch.image.pickers.PalettePicker
import com.ixlanor.watch.image.pickers.kmeans.KmeansPalettePicker

/**
 * An image as ARGB [pixels], row by row, with how it is encoded for the watch: [format] gives the
 * GL4 or the LVGL format (the other kind takes its default), [palettePicker] picks the colours of
 * palette formats, and [keyColorAsChroma] makes pixels of LVGL's chroma-key green transparent.
 * The encoded bytes are made on first read.
 */
public class Mitmap(
    public val width: Int,
    public val height: Int,
    public val pixels: IntArray,
    public val format: FormatType = FormatType.Gl4(Gl4Codec.Format.PALETTE_4BIT_PACK),
    public val palettePicker: PalettePicker = KmeansPalettePicker,
    public val keyColorAsChroma: Boolean = false,
) {
    public val bytesGl4: ByteArray by lazy {
        val gl4 = (format as? FormatType.Gl4)?.format ?: Gl4Codec.Format.PALETTE_4BIT_PACK
        Gl4ImageEncoder.compress(width, height, pixels.map { Kolor(it) }, gl4, palettePicker)
    }

    public val bytesLvgl: ByteArray by lazy {
        LvglImageCodec.encode(this, (format as? FormatType.Lvgl)?.formatType ?: LvglFormatType.TRUE_COLOR_ALPHA)
    }
}

/** An image of no pixels. */
public fun emptyMitmap(): Mitmap = Mitmap(0, 0, IntArray(0))

/** Decodes GL4 bytes (told by their magic number) or else LVGL bytes. */
public fun ByteArray.decodeToMitmap(): Mitmap =
    if (Gl4ImageDecoder.startsWithMagicNumber(this)) Gl4ImageDecoder.decodeToMitmap(this) else LvglImageCodec.decode(this)
