/*
 * Wraps one Int as a Value, with equality and hashing generated by the data class.
 */
package com.ixlanor.msgpack

public data class IntegerValue(val integer: Int) : Value()
