/*
 * Maps a stored integer array to a brightness level taken from its first element, passing it on
 * unchanged.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

class BrightnessCollector(private val collector: FlowCollector<Int>) : FlowCollector<IntArray?> {

    override suspend fun emit(value: IntArray?) {
        // A null array and an empty array both give null here, so both fall back to 255.
        val firstOrNull = value?.firstOrNull()
        // Full brightness when nothing is stored.
        val intValue = firstOrNull ?: 255
        collector.emit(intValue)
    }
}
