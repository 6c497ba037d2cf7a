/*
 * Turns a width-by-height list of ARGB pixels into a byte image in a chunked format. Pixels are
 * first flattened against their alpha. Each pixel is then mapped to a palette index: the picked
 * palette is used for the 4-bit formats, and the nearest gray among the predefined colors for the
 * 2-bit format. Empty rows at the top and bottom are cropped, and the remaining indexes are packed
 * into byte-aligned rows, optionally run-length encoded. The result is wrapped in magic bytes, a
 * header chunk, an optional palette chunk and a data chunk. compress is the entry point, and the
 * helpers share no state.
 */
package com.ixlanor.watch.image

import com.ixlanor.bytes.ByteUtils
import com.ixlanor.watch.image.pickers.PaletteData
import com.ixlanor.watch.image.pickers.PalettePicker
import kotlin.math.abs
import kotlin.math.pow

internal object Gl4ImageEncoder {

    /**
     * Pixels with alpha below 10 become Kolor(0). Every other pixel has each channel scaled by
     * alpha/255 and truncated, then made opaque: red 200 at alpha 128 gives 100. Since all other
     * pixels get alpha 0xff, only the replaced ones can later count as empty.
     */
    private fun cleanAlpha(pixels: List<Kolor>): List<Kolor> {
        return pixels.map {
            if (it.alpha < 10) {
                Kolor(0)
            } else {
                Kolor.fromArgb(
                    (it.red * (it.alpha / 255.0)).toInt(),
                    (it.green * (it.alpha / 255.0)).toInt(),
                    (it.blue * (it.alpha / 255.0)).toInt(),
                    0xff,
                )
            }
        }
    }

    /**
     * Weights the channels by Rec. 709 luminance and applies the sRGB gamma curve, so white gives
     * 1.0, which maps to 255, and black gives 0.
     */
    private fun pixelToGrayscaleValue(pixel: Kolor): Int {
        val value = (pixel.red / 255.0) * 0.2126 +
            (pixel.green / 255.0) * 0.7152 +
            (pixel.blue / 255.0) * 0.0722
        val gammaCompressed = (if (value <= 0.0031308) (12.92f * value).toFloat() else ((value).pow(1f / 2.4) * 1.055f - 0.055).toFloat())
        return (gammaCompressed * 255).toInt()
    }

    private fun findGrayscalePalette(pixels: List<Kolor>): PaletteData {
        // Use the predefined colors as the palette
        val palette = Gl4Codec.predefinedColors
        // Pairs each palette index with its gray value so minBy can return the index; on ties the
        // earliest index wins.
        val paletteGrayscaleValues = palette.mapIndexed { idx, pixel -> idx to pixelToGrayscaleValue(pixel) }

        val indexes = pixels.map { pixel ->
            val pixelGrayscaleValue = pixelToGrayscaleValue(pixel)
            // find closest palette index
            paletteGrayscaleValues.minBy { abs(pixelGrayscaleValue - it.second) }.first
        }
        return PaletteData(palette, indexes)
    }

    // Find a range of non-empty rows in an image, discarding empty rows above and below
    private fun <T> findNonEmptyRows(width: Int, height: Int, pixels: List<T>, isEmpty: (T) -> Boolean): IntRange? {
        // Each row is the slice from row*width up to (row+1)*width, so pixels must hold at least
        // width*height items.
        fun isEmptyRow(row: Int): Boolean {
            val start = row * width
            val end = (row + 1) * width
            val slice = pixels.subList(start, end)
            return slice.all(isEmpty)
        }

        // Returns null when every row is empty, so the last call below always finds a row. With
        // rows 1 and 3 non-empty out of 5 the result is 1..3, and empty row 2 is kept.
        val firstNonEmptyRow = (0 until height).firstOrNull { !isEmptyRow(it) } ?: return null
        val lastNonEmptyRow = (0 until height).last { !isEmptyRow(it) }

        return firstNonEmptyRow..lastNonEmptyRow
    }

    private fun makePaletteChunk(palette: List<Kolor>): List<ByteArray> {
        // Only the colors after the predefined ones are written, which assumes the palette starts
        // with them.
        val customColors = palette.drop(Gl4Codec.predefinedColors.size)
        return buildList {
            // The length counts the 1 count byte plus 4 bytes per color: 3 custom colors give 13.
            add(ByteUtils.encodeUInt32LE((customColors.size * 4 + 1).toUInt()))
            add(Gl4Codec.chunkTypePalette)
            add(ByteUtils.encodeUInt8(customColors.size.toUByte()))
            addAll(customColors.map { ByteUtils.encodeUInt32LE(it.argb) })
        }
    }

    class EncodeException(message: String) : RuntimeException(message)

    /**
     * A run of at least 4 equal nibbles, or any nibble 15, becomes the triple 15, nibble, count
     * minus overhead; shorter runs are copied as they are. Seven 3s give 15,3,3, and a lone 15
     * gives 15,15,0.
     */
    internal fun packRle(imgData: ByteArray): ByteArray {
        val nibbles: List<UInt> = Gl4Codec.unpackNibbles(imgData).toList()

        return Gl4Codec.packNibbles(sequence {
            // Try to compress the data with RLE
            var i = 0
            while (i < nibbles.size) {
                val nibble: UInt = nibbles[i]

                // Offset subtracted from the run length when it is encoded
                fun overhead(): Int {
                    return when (nibble) {
                        15u -> 1
                        else -> 4
                    }
                }

                val leniency = overhead()

                // find count
                var count = 0
                while (i + count < nibbles.size && nibbles[i + count] == nibble) {
                    count++
                }

                // The cap keeps the encoded count within one nibble. Twenty 15s encode 16 as
                // 15,15,15, and the remaining 4 as 15,15,3.
                val repetitionCount = minOf(count, 15 + leniency).toUInt()

                if (repetitionCount >= 4u || nibble == 15u) {
                    yield(15u)
                    yield(nibble)
                    yield(repetitionCount - leniency.toUInt())
                    i += repetitionCount.toInt()
                } else {
                    for (j in 0u until repetitionCount) {
                        val nibble = nibbles[i + j.toInt()]
                        yield(nibble)
                    }
                    i += repetitionCount.toInt()
                }
            }
        }, 15)
    }

    /**
     * An empty pixel list returns an empty array before the size check, so width and height are
     * not checked in that case.
     */
    internal fun compress(width: Int, height: Int, pixels: List<Kolor>, format: Gl4Codec.Format, palettePicker: PalettePicker): ByteArray {
        if (pixels.isEmpty()) {
            return ByteArray(0)
        }
        if (pixels.size != width * height) {
            throw EncodeException("Pixel list size does not match image dimensions")
        }

        val alphaCleanPixels = cleanAlpha(pixels)

        val paletteData: PaletteData = when (format) {
            Gl4Codec.Format.PALETTE_4BIT, Gl4Codec.Format.PALETTE_4BIT_PACK -> palettePicker.calculatePalette(Gl4Codec.predefinedColors, 6, alphaCleanPixels)
            Gl4Codec.Format.GRAYSCALE_2BIT -> findGrayscalePalette(alphaCleanPixels)
        }

        fun rangeOrEmpty(range: IntRange?): IntRange {
            return range ?: IntRange.EMPTY
        }

        // When the image is fully transparent, IntRange.EMPTY (1..0) gives a rowCount of 0 and an
        // empty data buffer.
        val nonEmptyRowRange = rangeOrEmpty(findNonEmptyRows(width, height, alphaCleanPixels) { it.alpha == 0 })

        val bitDepth = format.bitDepth

        val columnRange = 0 until width
        val rowCount = nonEmptyRowRange.last - nonEmptyRowRange.first + 1
        // Every row starts on a byte boundary
        val imgData: ByteArray = ByteArray(((columnRange.last - columnRange.first + 1) * bitDepth + 7) / 8 * rowCount)

        run {
            var runningBitOffset = 0
            for (y in nonEmptyRowRange) {
                for (x in columnRange) {
                    val colorIdx = paletteData.indexes[y * width + x]
                    // Indexes fill each byte from the high bits down: at 4 bits, offset 0 shifts
                    // by 4 and offset 4 shifts by 0.
                    val remainingRightSpace = 8 - bitDepth - (runningBitOffset % 8)

                    val leftIdx = runningBitOffset / 8
                    imgData[leftIdx] = ((imgData[leftIdx].toInt() and 0xff) or (colorIdx shl remainingRightSpace)).toByte()

                    runningBitOffset += bitDepth
                }

                // round up
                runningBitOffset += (if (runningBitOffset % 8 == 0) {
                    0
                } else {
                    // After a 5-pixel 4-bit row the offset is 20, so 4 is added to reach 24,
                    // matching the 3-byte row stride.
                    8 - (runningBitOffset % 8)
                })
            }
        }

        // Run length encode the data for the packed format
        val imgDataOptimized = when (format) {
            Gl4Codec.Format.PALETTE_4BIT_PACK -> {
                val out = packRle(imgData)

                // The packed format is used only when RLE does not grow the data; otherwise
                // encoding fails.
                if (out.size > imgData.size) {
                    throw EncodeException("Packed image is larger than unpacked")
                }
                out
            }

            else -> {
                imgData
            }
        }

        return ByteUtils.flatten(
            buildList {
                // 12 is the sum of the header fields that follow the chunk type: five 2-byte
                // fields and two 1-byte fields.
                val headerSize = 12u
                add(Gl4Codec.magicBytes)
                add(ByteUtils.encodeUInt32LE(headerSize))
                add(Gl4Codec.chunkTypeHeader)
                add(ByteUtils.encodeUInt16LE(width.toUShort()))
                add(ByteUtils.encodeUInt16LE(height.toUShort()))
                add(ByteUtils.encodeUInt16LE(rowCount.toUShort()))
                // Columns are never cropped, so this is always 0.
                add(ByteUtils.encodeInt16LE(columnRange.first.toShort()))
                add(ByteUtils.encodeInt16LE(nonEmptyRowRange.first.toShort()))
                add(ByteUtils.encodeUInt8(bitDepth.toUByte()))
                add(ByteUtils.encodeUInt8(format.colorFormat.toUByte()))
                when (format) {
                    Gl4Codec.Format.PALETTE_4BIT, Gl4Codec.Format.PALETTE_4BIT_PACK -> {
                        addAll(makePaletteChunk(paletteData.palette))
                    }
                    Gl4Codec.Format.GRAYSCALE_2BIT -> {}
                }
                add(ByteUtils.encodeUInt32LE(imgDataOptimized.size.toUInt()))
                add(Gl4Codec.chunkTypeData)
                add(imgDataOptimized)
            },
        )
    }
}
