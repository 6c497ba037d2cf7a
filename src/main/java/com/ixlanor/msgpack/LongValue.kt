/*
 * Wraps one Long as a Value, with equality and hashing generated by the data class.
 */
package com.ixlanor.msgpack

public data class LongValue(val long: Long) : Value()
