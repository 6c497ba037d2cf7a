/*
 * Holds a signed 16-bit integer, built by the decoder for prefix 0xD1.
 */
package com.ixlanor.msgpack

data class ShortValue(val short: Short): Value()
