/*
 * Keeps one global backend, replaced by prepareMeasurement, and measure runs a block between that
 * backend's begin and end calls, handing begin's token to end.
 */
package com.ixlanor.logger

import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource

public var measurementBackend: MeasurementBackend? = null
    private set

public fun prepareMeasurement(measurement: MeasurementBackend) {
    measurementBackend = measurement
}

@OptIn(ExperimentalTime::class)
public inline fun <T> Any.measure(tag: String, file: String? = null, body: () -> T): T {
    val token: String? = measurementBackend?.begin(tag, file)
    val mark = TimeSource.Monotonic.markNow()
    val result = body()
    mark.elapsedNow()
    // This is skipped when body throws or when begin returned null.
    token?.let { measurementBackend?.end(it) }
    return result
}
