/*
 * Decodes GL4 image bytes into a Mitmap by checking the magic prefix and then reading chunks in a
 * fixed order: header, an optional palette, then pixel data. Each chunk starts with a
 * little-endian 32-bit length and a one-byte type. The header's bit depth and color format select
 * a Gl4Codec.Format, and that format decides whether a palette chunk is read and whether the data
 * is RLE-unpacked. Pixel indices are read from row-padded data, mapped through the predefined
 * colors followed by the palette, and written into a transparent canvas at the header offset.
 */
package com.ixlanor.watch.image

import com.ixlanor.bytes.ByteArrayReader
import com.ixlanor.bytes.reader
import com.ixlanor.logger.verbose

object Gl4ImageDecoder {

    class DecodeException(message: String) : RuntimeException(message)

    data class ChunkDef(val length: Int, val type: Byte)

    /** Header of a GL4 image. */
    data class Header(val width: UShort, val height: UShort, val rows: UShort, val xOffset: Short, val yOffset: Short, val format: Gl4Codec.Format) {
        val cols: UShort = width

        fun expectedImageDataSize(): Int {
            val cols = width.toInt()
            // Each row is rounded up to whole bytes; for example, width 5 at 2 bits gives (10+7)/8
            // = 2 bytes per row, so 3 rows need 6 bytes.
            return (format.bitDepth * cols + 7) / 8 * rows.toInt()
        }
    }

    private fun findMatchingFormat(bitDepth: Int, colorFormat: Int): Gl4Codec.Format {
        val matches = Gl4Codec.Format.entries.filter { it.bitDepth == bitDepth && it.colorFormat == colorFormat }
        // Both zero matches and more than one match are rejected.
        if (matches.size != 1) throw DecodeException("Unsupported combination of bit depth and color format")
        return matches.first()
    }

    private fun ByteArrayReader.readChunkDef(): ChunkDef = ChunkDef(uInt32LE().toInt(), getBytes(1)[0])

    private fun ByteArrayReader.readHeader(): Header {
        val chunk = readChunkDef()
        if (chunk.type != Gl4Codec.chunkTypeHeader[0]) throw DecodeException("Expected header chunk")
        // The reader moves forward in sequence, so the six header fields must be read in exactly
        // this order.
        if (chunk.length != Gl4Codec.HEADER_CHUNK_SIZE) throw DecodeException("Unexpected header chunk length")
        return Header(
            uInt16LE(),
            uInt16LE(),
            uInt16LE(),
            int16LE(),
            int16LE(),
            findMatchingFormat(uInt8LE().toInt(), uInt8LE().toInt()),
        )
    }

    private fun ByteArrayReader.readImageData(): ByteArray = readChunkDef().let { chunk ->
        if (chunk.type != Gl4Codec.chunkTypeData[0]) throw DecodeException("Expected data chunk")
        getBytes(chunk.length)
    }

    private fun ByteArrayReader.readPaletteChunk(): List<Kolor> {
        val chunk = readChunkDef()
        if (chunk.type != Gl4Codec.chunkTypePalette[0]) throw DecodeException("Expected palette chunk")
        val nbrColors = uInt8LE()
        // The length counts the one count byte plus four bytes per color; for example, 3 colors
        // must give 13.
        if (chunk.length != nbrColors * 4 + 1) throw DecodeException("Unexpected chunk length")
        return List(nbrColors.toInt()) { Kolor(uInt32LE().toInt()) }
    }

    internal fun startsWithMagicNumber(bytes: ByteArray) = bytes.take(Gl4Codec.magicBytes.size) == Gl4Codec.magicBytes.asList()

    /**
     * Nibble 15 is an escape: the next nibble is the value and the one after it is a count, giving
     * count+4 copies, or count+1 copies when the value is 15. For example, F,3,2 yields six 3s,
     * and a lone trailing 15 ends the output.
     */
    internal fun unpackRle(packed: ByteArray): ByteArray {
        val nibbleIterator = Gl4Codec.unpackNibbles(packed).iterator()
        return Gl4Codec.packNibbles(sequence {
            while (nibbleIterator.hasNext()) {
                val firstByte = nibbleIterator.next().toInt()
                if (firstByte == 15) {
                    if (!nibbleIterator.hasNext()) {
                        return@sequence
                    }
                    val substitute = nibbleIterator.next().toInt()

                    val length = (if (substitute == 15) 1 else 4) + nibbleIterator.next().toInt()

                    repeat(length) {
                        yield(substitute.toUInt())
                    }
                } else {
                    yield(firstByte.toUInt())
                }
            }
        })
    }

    internal fun decodeToMitmap(bytes: ByteArray): Mitmap {
        if (!startsWithMagicNumber(bytes)) throw DecodeException("Invalid format type")

        return bytes.reader {
            skip(Gl4Codec.magicBytes.size)
            val header = readHeader()

            // Reject images larger than 1 megapixel
            val nbrPixels = header.width.toInt() * header.height.toInt()
            // Two 16-bit sizes can overflow Int, but the product is below 2^32, so the unsigned
            // view restores the true count for this check.
            if (nbrPixels.toUInt() > 1_000_000u) throw DecodeException("Too large image")

            val defaultColor = Kolor.fromArgb(0, 0, 0, 0).argb
            val result: IntArray = IntArray(nbrPixels) { defaultColor }

            val palette = when (header.format) {
                Gl4Codec.Format.PALETTE_4BIT, Gl4Codec.Format.PALETTE_4BIT_PACK -> readPaletteChunk()
                Gl4Codec.Format.GRAYSCALE_2BIT -> emptyList()
            }

            val allColors = Gl4Codec.predefinedColors + palette
            // Indices below the predefined color count map to predefined colors, and higher
            // indices map to palette entries.
            val indexToColorMap = allColors.mapIndexed { i: Int, color: Kolor -> i to color }.toMap()

            val imageData = readImageData().let {
                if (header.format == Gl4Codec.Format.PALETTE_4BIT_PACK) unpackRle(it) else it
            }

            verbose { "nbrPixels=${nbrPixels.toUInt()}, expanded_size=${imageData.size}" }
            if (imageData.size != header.expectedImageDataSize()) throw DecodeException("Image data length does not match header")

            val bitDepth = header.format.bitDepth
            // Padding bits that fill up the last byte of each row
            val startOfRowBitOffset = (8 - (header.cols.toInt() * bitDepth) % 8) % 8
            // This sets the low bitDepth bits; for example, depth 2 gives 0b11.
            val indexMask = (0 until bitDepth).fold(0) { acc, _ -> acc.shl(1) or 1 }
            val cols = header.cols.toInt()

            val rows = header.rows.toInt()
            if (rows > 0 && cols > 0) {
                val width = header.width.toLong()
                val firstIndex = header.yOffset.toLong() * width + header.xOffset.toLong()
                val lastIndex = (header.yOffset.toLong() + rows - 1) * width + header.xOffset.toLong() + cols - 1
                // Long arithmetic keeps the first and last target cells from overflowing before
                // they are compared with the canvas size.
                if (firstIndex < 0 || lastIndex >= nbrPixels.toLong()) throw DecodeException("Image data outside of image bounds")
            }

            for (r in 0 until header.rows.toInt()) {
                for (c in 0 until cols) {
                    val cellIndex = r * cols + c
                    // Padding from earlier rows is added; for example, with 5 columns at 2 bits,
                    // row 1 column 0 gives 6+10=16, which is byte 2 shifted right by 6.
                    val startBitOffset = r * startOfRowBitOffset + cellIndex * bitDepth
                    val realIndex = startBitOffset / 8
                    val realBitOffset = 8 - startBitOffset % 8 - bitDepth

                    val colorIndex = (imageData[realIndex].toInt().and(0xFF).ushr(realBitOffset)).and(indexMask)
                    // An index past the predefined colors plus the palette fails the whole decode.
                    val color = indexToColorMap[colorIndex] ?: throw DecodeException("Unmapped index ($colorIndex) in image")

                    val resultIndex = (header.yOffset + r) * header.width.toInt() + header.xOffset + c
                    result[resultIndex] = color.argb
                }
            }

            Mitmap(header.width.toInt(), header.height.toInt(), result, format = FormatType.Gl4(header.format))
        }
    }
}
