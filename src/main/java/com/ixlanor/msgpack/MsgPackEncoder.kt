package com.ixlanor.msgpack

import kotlinx.io.Buffer
import kotlinx.io.Sink
import kotlinx.io.readByteArray
import kotlinx.io.writeDouble
import kotlinx.io.writeFloat
import kotlinx.io.writeUByte
import kotlinx.io.writeUInt
import kotlinx.io.writeULong
import kotlinx.io.writeUShort

/**
 * This Int in the smallest MessagePack int form: fixint for -32..127, then uint8/16/32 for larger
 * and int8/16/32 for smaller values. For example 200 gives UByteValue and -200 gives ShortValue.
 */
public fun Int.compressInt(): Value = when {
    this in -32..127 -> FixIntValue(toByte())
    this in 128..0xFF -> UByteValue(toUByte())
    this in 0x100..0xFFFF -> UShortValue(toUShort())
    this > 0xFFFF -> UIntegerValue(toUInt())
    this >= Byte.MIN_VALUE -> ByteValue(toByte())
    this >= Short.MIN_VALUE -> ShortValue(toShort())
    else -> IntegerValue(this)
}

/**
 * Encodes this value as MessagePack. Numbers and lengths are big-endian, and str, bin, array and map
 * take the shortest length header that fits.
 */
public fun Value.pack(): ByteArray = Buffer().also { it.pack(this) }.readByteArray()

private fun Sink.pack(value: Value) {
    when (value) {
        NilValue -> writeByte(0xC0.toByte())
        is BooleanValue -> writeByte(if (value.boolean) 0xC3.toByte() else 0xC2.toByte())
        // The byte is the whole encoding
        is FixIntValue -> writeByte(value.byte)
        is UByteValue -> { writeByte(0xCC.toByte()); writeUByte(value.ubyte) }
        is UShortValue -> { writeByte(0xCD.toByte()); writeUShort(value.ushort) }
        is UIntegerValue -> { writeByte(0xCE.toByte()); writeUInt(value.uinteger) }
        is ULongValue -> { writeByte(0xCF.toByte()); writeULong(value.ulong) }
        is ByteValue -> { writeByte(0xD0.toByte()); writeByte(value.byte) }
        is ShortValue -> { writeByte(0xD1.toByte()); writeShort(value.short) }
        is IntegerValue -> { writeByte(0xD2.toByte()); writeInt(value.integer) }
        is LongValue -> { writeByte(0xD3.toByte()); writeLong(value.long) }
        is FloatValue -> { writeByte(0xCA.toByte()); writeFloat(value.float) }
        is DoubleValue -> { writeByte(0xCB.toByte()); writeDouble(value.double) }
        is StringValue -> {
            val bytes = value.string.encodeToByteArray()
            writeLength(bytes.size, 0xA0, 31, 0xD9, 0xDA, 0xDB)
            write(bytes)
        }
        is ByteArrayValue -> {
            writeLength(value.byteArray.size, null, 0, 0xC4, 0xC5, 0xC6)
            write(value.byteArray)
        }
        is ArrayValue -> {
            writeLength(value.array.size, 0x90, 15, null, 0xDC, 0xDD)
            value.array.forEach { pack(it) }
        }
        is MapValue -> {
            writeLength(value.map.size, 0x80, 15, null, 0xDE, 0xDF)
            value.map.forEach { (key, entry) ->
                pack(key)
                pack(entry)
            }
        }
    }
}

// A fix prefix carries the length in its low bits; the other prefixes are followed by an 8, 16 or 32-bit length.
private fun Sink.writeLength(size: Int, fixPrefix: Int?, fixMax: Int, prefix8: Int?, prefix16: Int, prefix32: Int) {
    when {
        fixPrefix != null && size <= fixMax -> writeByte((fixPrefix or size).toByte())
        prefix8 != null && size <= 0xFF -> { writeByte(prefix8.toByte()); writeByte(size.toByte()) }
        size <= 0xFFFF -> { writeByte(prefix16.toByte()); writeShort(size.toShort()) }
        else -> { writeByte(prefix32.toByte()); writeInt(size) }
    }
}
