/*
 * Holds constants for an image format and converts between byte arrays and sequences of 4-bit
 * values. packNibbles writes the high nibble of each byte first, and unpackNibbles yields it
 * first, so an even-length sequence round-trips unchanged. An odd-length sequence comes back with
 * one extra trailing padding nibble.
 */
package com.ixlanor.watch.image

import com.ixlanor.bytes.ByteArrayBuilder
import com.ixlanor.bytes.ByteUtils
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

object Gl4Codec {
    internal val magicBytes: ByteArray = ByteUtils.encodeUInt32LE(1196176489u)

    internal val chunkTypeHeader: ByteArray = "H".encodeToByteArray()
    internal val chunkTypeData: ByteArray = "D".encodeToByteArray()
    internal val chunkTypePalette: ByteArray = "P".encodeToByteArray()

    const val HEADER_CHUNK_SIZE: Int = 12
    const val NBR_PALETTE_SLOTS: Int = 6

    /**
     * Each format pairs a color format code with bits per pixel, and both palette variants use 4.
     */
    enum class Format(val colorFormat: Int, val bitDepth: Int) {
        GRAYSCALE_2BIT(0, 2),
        PALETTE_4BIT(1, 4),
        PALETTE_4BIT_PACK(2, 4),
    }

    internal val predefinedColors: List<Kolor> = listOf(
        Kolor.fromArgb(0, 0, 0, 0), // Transparent
        Kolor.fromArgb(85, 85, 85, 255),
        Kolor.fromArgb(170, 170, 170, 255),
        Kolor.fromArgb(255, 255, 255, 255), // White
    )

    // Packs two nibbles per byte, most significant nibble first
    internal fun packNibbles(nibbles: Sequence<UInt>, padding: Int? = null): ByteArray {
        val builder = ByteArrayBuilder()

        var isHighNibble = true
        var packed = 0
        nibbles.forEach {
            if (isHighNibble) {
                packed = (it.toInt() and 0xFF) shl 4
            } else {
                builder.uInt8LE((it.toInt() and 0xFF) or packed)
            }
            isHighNibble = !isHighNibble
        }

        // An odd count leaves a high nibble pending. For example, 1, 2, 3 with padding 0 gives
        // 0x12, 0x30, and without padding it throws.
        if (!isHighNibble) {
            if (padding != null) {
                builder.uInt8LE(packed or (padding and 0x0F))
            } else {
                throw RuntimeException("Uneven number of nibbles")
            }
        }

        return builder.bytes.toByteArray()
    }

    internal fun unpackNibbles(bytes: ByteArray): Sequence<UInt> = sequence {
        for (it in bytes) {
            // Masking after ushr discards sign extension, so byte 0xAB yields 10 then 11.
            yield(((it.toInt() ushr 4) and 0xF).toUInt())
            yield((it.toInt() and 0xF).toUInt())
        }
    }
}
