package com.ixlanor.bytes

/**
 * Byte conversions. The decoders read big-endian, the order MessagePack uses on the wire; the
 * encoders write little-endian, the order of the watch's image and file formats.
 */
public object ByteUtils {

    public fun decodeUInt8(bytes: ByteArray): UByte = bytes[0].toUByte()

    public fun decodeUInt16(bytes: ByteArray): UShort = bigEndian(bytes).toUShort()

    public fun decodeUInt32(bytes: ByteArray): UInt = bigEndian(bytes).toUInt()

    public fun decodeUInt64(bytes: ByteArray): ULong = bigEndian(bytes).toULong()

    public fun decodeInt16(bytes: ByteArray): Short = bigEndian(bytes).toShort()

    public fun decodeInt32(bytes: ByteArray): Int = bigEndian(bytes).toInt()

    public fun decodeInt64(bytes: ByteArray): Long = bigEndian(bytes)

    public fun encodeUInt32LE(value: UInt): ByteArray = littleEndian(value.toLong(), 4)

    /** Writes the 32 bits of an Int as they are, so -1 gives ff ff ff ff. */
    public fun encodeUInt32LE(value: Int): ByteArray = littleEndian(value.toLong(), 4)

    public fun encodeUInt16LE(value: UShort): ByteArray = littleEndian(value.toLong(), 2)

    public fun encodeInt16LE(value: Short): ByteArray = littleEndian(value.toLong(), 2)

    public fun encodeUInt8(value: UByte): ByteArray = byteArrayOf(value.toByte())

    /** Joins the arrays in list order. */
    public fun flatten(arrays: List<ByteArray>): ByteArray {
        val result = ByteArray(arrays.sumOf { it.size })
        var offset = 0
        arrays.forEach {
            it.copyInto(result, offset)
            offset += it.size
        }
        return result
    }

    /** Two lowercase hex digits per byte, separated by spaces, e.g. "01 ab". */
    public fun toHex(bytes: ByteArray): String = bytes.joinToString(" ") { it.toInt().and(0xFF).toHexString() }

    /** Two lowercase hex digits per byte with nothing between them, e.g. "01ab". */
    public fun toHexStringContinuous(bytes: ByteArray): String = bytes.joinToString("") { it.toInt().and(0xFF).toHexString() }

    private fun bigEndian(bytes: ByteArray): Long = bytes.fold(0L) { acc, byte -> (acc shl 8) or (byte.toLong() and 0xFF) }

    private fun littleEndian(value: Long, size: Int): ByteArray = ByteArray(size) { (value shr (8 * it)).toByte() }
}

/** At least two lowercase hex digits, so a colour channel 10 gives "0a". */
public fun Int.toHexString(): String = "%02x".format(this)
