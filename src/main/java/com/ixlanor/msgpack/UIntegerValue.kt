/*
 * Holds an unsigned 32-bit integer, built by the decoder for prefix 0xCE.
 */
package com.ixlanor.msgpack

@OptIn(ExperimentalUnsignedTypes::class)
data class UIntegerValue(val uinteger: UInt): Value()
