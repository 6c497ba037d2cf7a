package com.ixlanor.msgpack

/**
 * Holds a UTF-8 string; its length on the wire is counted in bytes, not characters.
 */
public data class StringValue(val string: String) : Value()
