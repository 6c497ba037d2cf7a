/*
 * Wraps one Float as a Value; the data-class equality counts NaN as equal to NaN.
 */
package com.ixlanor.msgpack

public data class FloatValue(val float: Float) : Value()
