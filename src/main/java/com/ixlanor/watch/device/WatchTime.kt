package com.ixlanor.watch.device

import kotlin.time.Duration

/**
 * The watch's clock as it sends and takes it: calendar fields as plain numbers and, on watches that report it, the
 * offset from UTC.
 */
public data class WatchTime(
    val year: Int,
    val month: Int,
    val dayOfMonth: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val dayOfWeek: Int,
    val utcOffset: Duration? = null,
)
