/*
 * Holds one Byte as a Value, with equality and hashing generated by the data class.
 */
package com.ixlanor.msgpack

public data class FixIntValue(val byte: Byte) : Value()
