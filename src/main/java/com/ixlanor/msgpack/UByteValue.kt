/*
 * Holds an unsigned 8-bit integer, built by the decoder for prefix 0xCC.
 */
package com.ixlanor.msgpack

@OptIn(ExperimentalUnsignedTypes::class)
data class UByteValue(val ubyte: UByte): Value()
