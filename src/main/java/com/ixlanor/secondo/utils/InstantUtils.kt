package com.ixlanor.secondo.utils

import kotlinx.datetime.Instant

/** Epoch milliseconds as an instant. */
fun Long.toKotlinInstant(): Instant = Instant.fromEpochMilliseconds(this)
