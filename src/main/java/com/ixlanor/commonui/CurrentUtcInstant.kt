package com.ixlanor.commonui

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * The current moment from the system clock. An Instant carries no time zone, so it is the same
 * in UTC everywhere.
 */
fun currentUtcInstant(): Instant = Clock.System.now()
