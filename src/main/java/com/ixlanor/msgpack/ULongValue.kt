/*
 * Holds an unsigned 64-bit integer, built by the decoder for prefix 0xCF.
 */
package com.ixlanor.msgpack

@OptIn(ExperimentalUnsignedTypes::class)
data class ULongValue(val ulong: ULong): Value()
