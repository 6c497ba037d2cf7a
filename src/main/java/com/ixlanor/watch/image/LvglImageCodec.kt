/*
 * Converts between Mitmap images and LVGL image files in four colour formats. encode turns the
 * pixels into Kolor values and, when the Mitmap keys green as chroma, turns key-green pixels into
 * transparent black. It then lays each pixel out in the chosen format and puts the packed header
 * first. Indexed images take their palette and indexes from the Mitmap's palette picker, seeded
 * with Kolor(0). decode reads the header, picks the format by its cf code and rebuilds ARGB
 * pixels. Both directions share the RGB565 helpers and the header layout.
 */
package com.ixlanor.watch.image

import com.ixlanor.bytes.ByteUtils
import com.ixlanor.bytes.reader
import com.ixlanor.watch.image.LvglFormatType.INDEXED_4BIT
import com.ixlanor.watch.image.LvglFormatType.TRUE_COLOR
import com.ixlanor.watch.image.LvglFormatType.TRUE_COLOR_ALPHA
import com.ixlanor.watch.image.LvglFormatType.TRUE_COLOR_CHROMA_KEYED
import com.ixlanor.watch.image.pickers.PaletteData

/**
 * LVGL image files: a 32-bit little-endian header (cf in bits 0..4, width in bits 10..20, height
 * in bits 21..31), then the pixels row by row. Indexed images start with 16 palette colours
 * (B, G, R, A bytes) and pack two pixels a byte, high nibble first, each row on whole bytes.
 */
internal object LvglImageCodec {

    class DecodeException(message: String) : RuntimeException(message)

    /** The key green 0x00FF00 in RGB565. */
    private const val CHROMA_KEY = 0x07E0

    /**
     * Keeps the top 5, 6 and 5 bits of red, green and blue; for example, pure green 255 gives 63
     * shifted left 5, which is 0x07E0.
     */
    private fun Kolor.rgb565(): Int = ((red shr 3) shl 11) or ((green shr 2) shl 5) or (blue shr 3)

    /**
     * Widens each channel by copying its high bits into the freed low ones, so a full field of 31
     * maps back to 255 rather than 248.
     */
    private fun fromRgb565(c: Int, alpha: Int = 255): Int = Kolor.fromArgb(
        ((c shr 11) and 0x1F).let { (it shl 3) or (it shr 2) },
        ((c shr 5) and 0x3F).let { (it shl 2) or (it shr 4) },
        (c and 0x1F).let { (it shl 3) or (it shr 2) },
        alpha,
    ).argb

    private fun u16(value: Int): ByteArray = ByteUtils.encodeUInt16LE(value.toUShort())

    fun encode(mitmap: Mitmap, type: LvglFormatType): ByteArray {
        val pixels = mitmap.pixels.map { Kolor(it) }.map {
            // Key-green pixels become transparent black before any format sees them, so each
            // format treats them as transparent.
            if (mitmap.keyColorAsChroma && (it.argb and 0xFFFFFF) == 0x00FF00) Kolor(0) else it
        }
        val data: List<ByteArray> = when (type) {
            // No alpha: the colour is laid over black, as the watch's background is.
            TRUE_COLOR -> pixels.map {
                u16(Kolor.fromArgb(it.red * it.alpha / 255, it.green * it.alpha / 255, it.blue * it.alpha / 255).rgb565())
            }
            TRUE_COLOR_ALPHA -> pixels.map { u16(it.rgb565()) + byteArrayOf(it.alpha.toByte()) }
            // Transparent pixels become the key; an opaque pixel on the key moves one green step.
            TRUE_COLOR_CHROMA_KEYED -> pixels.map {
                // Subtracting 0x20 lowers the green field by one step, so an opaque pure green is
                // not read back as transparent.
                u16(if (it.alpha < 128) CHROMA_KEY else it.rgb565().let { c -> if (c == CHROMA_KEY) c - 0x20 else c })
            }
            INDEXED_4BIT -> indexed(mitmap.width, mitmap.height, mitmap.palettePicker.calculatePalette(listOf(Kolor(0)), 15, pixels))
        }
        val header = type.cf or (mitmap.width shl 10) or (mitmap.height shl 21)
        return ByteUtils.flatten(listOf(ByteUtils.encodeUInt32LE(header)) + data)
    }

    private fun indexed(width: Int, height: Int, paletteData: PaletteData): List<ByteArray> {
        val palette = List(16) { paletteData.palette.getOrElse(it) { Kolor(0) } }
        // Rows round up to whole bytes; for example, width 5 takes 3 bytes, and the last low
        // nibble stays unused.
        val rowBytes = (width + 1) / 2
        val data = ByteArray(rowBytes * height)
        paletteData.indexes.forEachIndexed { i, index ->
            val x = i % width
            val at = i / width * rowBytes + x / 2
            // Even x goes to the high nibble and odd x to the low one; the or works because a new
            // ByteArray starts zeroed.
            data[at] = (data[at].toInt() or (index shl (if (x % 2 == 0) 4 else 0))).toByte()
        }
        return palette.map { byteArrayOf(it.blue.toByte(), it.green.toByte(), it.red.toByte(), it.alpha.toByte()) } + listOf(data)
    }

    fun decode(bytes: ByteArray): Mitmap = bytes.reader {
        val header = uInt32LE().toInt()
        // The cf code is the low five bits; an unknown code throws DecodeException before any
        // pixel is read.
        val type = LvglFormatType.entries.firstOrNull { it.cf == header and 0x1F } ?: throw DecodeException("Unsupported colour format")
        val width = (header ushr 10) and 0x7FF
        val height = (header ushr 21) and 0x7FF
        val pixels = when (type) {
            TRUE_COLOR -> IntArray(width * height) { fromRgb565(uInt16LE().toInt()) }
            TRUE_COLOR_ALPHA -> IntArray(width * height) { fromRgb565(uInt16LE().toInt(), uInt8LE()) }
            TRUE_COLOR_CHROMA_KEYED -> IntArray(width * height) { uInt16LE().toInt().let { if (it == CHROMA_KEY) 0 else fromRgb565(it) } }
            INDEXED_4BIT -> {
                // Palette bytes come as B, G, R, A, so bytes 2, 1 and 0 give red, green and blue.
                val palette = List(16) { getBytes(4).let { b -> Kolor.fromArgb(b[2].toInt() and 0xFF, b[1].toInt() and 0xFF, b[0].toInt() and 0xFF, b[3].toInt() and 0xFF).argb } }
                val rowBytes = (width + 1) / 2
                val data = getBytes(rowBytes * height)
                IntArray(width * height) { i ->
                    val x = i % width
                    palette[(data[i / width * rowBytes + x / 2].toInt() shr (if (x % 2 == 0) 4 else 0)) and 0xF]
                }
            }
        }
        Mitmap(width, height, pixels, FormatType.Lvgl(type))
    }
}
