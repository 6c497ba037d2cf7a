package com.ixlanor.watch.fitness

/**
 * How good the phone's GPS fix is, by the id the watch takes in its session feed.
 */
@JvmInline
public value class GpsQuality(public val id: Int)
