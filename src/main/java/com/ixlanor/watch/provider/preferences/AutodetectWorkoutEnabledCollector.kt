/*
 * Maps a stored integer array to true only when its first element is exactly 1; null, empty or any
 * other value gives false.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

class AutodetectWorkoutEnabledCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<IntArray?> {

    override suspend fun emit(value: IntArray?) {
        val enabled = value != null &&
            value.size >= 1 &&
            value[0] == 1

        collector.emit(enabled)
    }
}
