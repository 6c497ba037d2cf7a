package com.ixlanor.bytes

/**
 * Reads little-endian values from [bytes], front to back; reading past the end throws.
 */
public class ByteArrayReader(private val bytes: ByteArray) {
    private var position = 0

    public fun getBytes(count: Int): ByteArray = bytes.copyOfRange(position, position + count).also { position += count }

    public fun skip(count: Int) {
        position += count
    }

    public fun uInt8LE(): Int = getBytes(1)[0].toInt() and 0xFF

    public fun uInt16LE(): UShort = littleEndian(2).toUShort()

    public fun int16LE(): Short = littleEndian(2).toShort()

    public fun uInt32LE(): UInt = littleEndian(4).toUInt()

    private fun littleEndian(count: Int): Long = getBytes(count).foldRight(0L) { byte, acc -> (acc shl 8) or (byte.toLong() and 0xFF) }
}

/** Runs [block] on a reader that starts at the first byte. */
public fun <T> ByteArray.reader(block: ByteArrayReader.() -> T): T = ByteArrayReader(this).block()
