package com.ixlanor.watch.device

/**
 * One dial of the watch, by the [index] the watch numbers it with.
 */
@JvmInline
public value class WatchFace(public val index: Int)
