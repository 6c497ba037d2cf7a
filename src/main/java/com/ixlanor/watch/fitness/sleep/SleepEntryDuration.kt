/*
 * Pairs one sleep entry with a duration as a single immutable value.
 */
package com.ixlanor.watch.fitness.sleep

import com.ixlanor.watch.fitness.SleepEntry
import kotlin.time.Duration

internal data class SleepEntryDuration(val entry: SleepEntry, val duration: Duration)
