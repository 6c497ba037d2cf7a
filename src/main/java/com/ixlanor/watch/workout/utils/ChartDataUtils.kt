package com.ixlanor.watch.workout.utils

import com.ixlanor.watch.fitness.TimePeriod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant

/** Whether the moment [timestamp] (ms) falls in [period]. */
fun isSelected(timestamp: Long, period: TimePeriod): Boolean = Instant.fromEpochMilliseconds(timestamp) in period

/** Each list of the flow with [transform] applied to every element. */
fun <T, R> Flow<List<T>>.unwrap(transform: (T) -> R): Flow<List<R>> = map { list -> list.map(transform) }
