/*
 * Decodes one MessagePack value from a Source by reading its first byte and choosing a branch,
 * first by exact prefix and then by the bit-masked fix families in the nested when. Scalar
 * branches read a fixed number of bytes and convert them through ByteUtils, while str and bin
 * branches read a length and then that many bytes. Array and map branches call decoder again for
 * each element, so nested values are consumed depth-first from the same stream and a successful
 * call leaves it just past one complete value.
 */
package com.ixlanor.msgpack

import com.ixlanor.bytes.ByteUtils
import kotlinx.io.Source

fun decoder(stream: Source): Value {
    val byte = stream.readByte()
    // The byte is signed, so it is masked to 0..255 before matching; 0xC0 as a Byte is -64 and
    // would miss every hex case.
    return when (val unsigned = byte.toInt() and 0xFF) {
        // Zero is also covered by the positive fixint rule below; both give FixIntValue(0).
        0x00 -> FixIntValue(0)
        /* nil */
        0xC0 -> {
            NilValue
        }
        /* bool */
        0xC2 -> {
            BooleanValue(false)
        }
        0xC3 -> {
            BooleanValue(true)
        }
        /* u */
        0xCC -> {
            UByteValue(ByteUtils.decodeUInt8(stream.readExactNBytes(1)))
        }
        0xCD -> {
            UShortValue(ByteUtils.decodeUInt16(stream.readExactNBytes(2)))
        }
        0xCE -> {
            UIntegerValue(ByteUtils.decodeUInt32(stream.readExactNBytes(4)))
        }
        0xCF -> {
            ULongValue(ByteUtils.decodeUInt64(stream.readExactNBytes(8)))
        }
        /* i */
        0xD0 -> {
            // Kept as a signed Byte, so a payload of 0xFF decodes to -1.
            ByteValue(stream.readExactNBytes(1)[0])
        }
        0xD1 -> {
            ShortValue(ByteUtils.decodeInt16(stream.readExactNBytes(2)))
        }
        0xD2 -> {
            IntegerValue(ByteUtils.decodeInt32(stream.readExactNBytes(4)))
        }
        0xD3 -> {
            LongValue(ByteUtils.decodeInt64(stream.readExactNBytes(8)))
        }
        /* floating */
        0xCA -> {
            // The four raw bytes are reinterpreted as IEEE 754 float bits, not converted
            // numerically.
            FloatValue(Float.fromBits(ByteUtils.decodeInt32(stream.readExactNBytes(4))))
        }
        0xCB -> {
            DoubleValue(Double.fromBits(ByteUtils.decodeInt64(stream.readExactNBytes(8))))
        }
        /* str */
        0xD9 -> {
            // Masking turns a length byte of 0xFF into 255 rather than -1.
            val size = stream.readExactNBytes(1)[0].toInt() and 0xFF
            val data = stream.readExactNBytes(size)
            StringValue(data.decodeToString())
        }
        0xDA -> {
            val size = ByteUtils.decodeUInt16(stream.readExactNBytes(2)).toInt() and 0xFFFF
            val data = stream.readExactNBytes(size)
            StringValue(data.decodeToString())
        }
        0xDB -> {
            val size = ByteUtils.decodeUInt32(stream.readExactNBytes(4)).toInt()
            val data = stream.readExactNBytes(size)
            StringValue(data.decodeToString())
        }
        /* bin */
        0xC4 -> {
            val size = stream.readExactNBytes(1)[0].toInt() and 0xFF
            ByteArrayValue(stream.readExactNBytes(size))
        }
        0xC5 -> {
            val size = ByteUtils.decodeUInt16(stream.readExactNBytes(2)).toInt() and 0xFFFF
            ByteArrayValue(stream.readExactNBytes(size))
        }
        0xC6 -> {
            val size = ByteUtils.decodeUInt32(stream.readExactNBytes(4)).toInt()
            ByteArrayValue(stream.readExactNBytes(size))
        }
        /* array */
        0xDC -> {
            val size = ByteUtils.decodeUInt16(stream.readExactNBytes(2)).toInt() and 0xFFFF
            // Array fills its indices in order, so elements are decoded in stream order, each
            // recursing for nested values.
            val array = Array(size) { decoder(stream) }
            ArrayValue(array.toList())
        }
        0xDD -> {
            val size = ByteUtils.decodeUInt32(stream.readExactNBytes(4)).toInt()
            val array = Array(size) { decoder(stream) }
            ArrayValue(array.toList())
        }
        /* map */
        0xDE -> {
            // A map of n entries is stored as 2n values alternating key and value, so a count of 3
            // reads 6 values.
            val mapSize = (ByteUtils.decodeUInt16(stream.readExactNBytes(2)).toInt() and 0xFFFF) * 2
            val values = Array(mapSize) { decoder(stream) }
            // Non-overlapping windows of two pair each key with the value after it; toMap keeps
            // the last value when a key repeats.
            val map = values.toList().windowed(2, 2, partialWindows = true) { list ->
                list[0] to list[1]
            }.toMap()
            MapValue(map)
        }
        0xDF -> {
            val mapSize = ByteUtils.decodeUInt32(stream.readExactNBytes(4)).toInt() * 2
            val values = Array(mapSize) { decoder(stream) }
            val map = values.toList().windowed(2, 2, partialWindows = true) { list ->
                list[0] to list[1]
            }.toMap()
            MapValue(map)
        }
        // Fixed-size types, matched by the bits their prefix sets
        else -> when {
            // Fixint values
            (unsigned or 0x7f) == 0x7f -> FixIntValue(byte)
            (unsigned and 0x1f.inv()) == 0xe0 -> FixIntValue(byte)
            // Fixstr values
            (unsigned and 0x5f.inv()) == 0xa0 ->
                StringValue(stream.readExactNBytes(unsigned - 0xa0).decodeToString())
            // Fixarray values
            (unsigned and 0x0f.inv()) == 0x90 -> {
                // For 0x90..0x9F the low four bits are the element count, so 0x93 decodes three
                // elements.
                val array = Array(unsigned - 0x90) { decoder(stream) }
                ArrayValue(array.toList())
            }
            // Fixmap values
            (unsigned and 0x0f.inv()) == 0x80 -> {
                // For 0x80..0x8F the low nibble is the entry count, so 0x82 reads four values
                // forming two pairs.
                val mapSize = (unsigned - 0x80) * 2
                val values = Array(mapSize) { decoder(stream) }
                val map = values.toList().windowed(2, 2, partialWindows = true) { list ->
                    list[0] to list[1]
                }.toMap()
                MapValue(map)
            }
            else -> error("Unexpected byte ${byte.toString(16)}")
        }
    }
}
