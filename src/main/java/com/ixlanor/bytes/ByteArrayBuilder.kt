package com.ixlanor.bytes

/**
 * Collects bytes in the order they are added.
 */
public class ByteArrayBuilder {
    public val bytes: MutableList<Byte> = mutableListOf()

    /** Adds the low 8 bits of [value]. */
    public fun uInt8LE(value: Int) {
        bytes.add(value.toByte())
    }
}
