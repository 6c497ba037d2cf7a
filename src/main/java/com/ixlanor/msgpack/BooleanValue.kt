/*
 * Wraps one Boolean as a Value, with equality and hashing generated by the data class.
 */
package com.ixlanor.msgpack

public data class BooleanValue(val boolean: Boolean) : Value()
