package com.ixlanor.secondo.behaviour.environmental.uvindex

/**
 * Wraps a UV reading, rounded to a whole number, without checking its range or sign.
 */
@JvmInline
value class UvIndexValue(val value: Int)
