/*
 * Holds an unsigned 16-bit integer, built by the decoder for prefix 0xCD.
 */
package com.ixlanor.msgpack

@OptIn(ExperimentalUnsignedTypes::class)
data class UShortValue(val ushort: UShort): Value()
