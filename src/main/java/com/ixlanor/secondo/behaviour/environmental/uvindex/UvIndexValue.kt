package com.ixlanor.secondo.behaviour.environmental.uvindex

/**
 * Wraps a raw UV reading without checking its range or sign.
 */
@JvmInline
value class UvIndexValue(val value: Double)
