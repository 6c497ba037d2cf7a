package com.ixlanor.msgpack

/**
 * Holds the elements of a MessagePack array in order.
 */
public data class ArrayValue(val array: List<Value>) : Value()
