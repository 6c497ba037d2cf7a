/*
 * Wraps one Double as a Value; the data-class equality counts NaN as equal to NaN.
 */
package com.ixlanor.msgpack

public data class DoubleValue(val double: Double) : Value()
