package com.ixlanor.watch.fitness

/**
 * A heart rate reading with the watch's confidence in it.
 */
public data class HeartrateValue(val heartrate: Int, val confidence: Int) : MetricValue()
