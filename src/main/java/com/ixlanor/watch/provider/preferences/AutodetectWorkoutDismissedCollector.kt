package com.ixlanor.watch.provider.preferences

import com.ixlanor.datetime.now
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class AutodetectWorkoutDismissedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Instant> {

    /**
     * An end time equal to now counts as dismissed; nothing re-evaluates until source emits again.
     */
    override suspend fun emit(value: Instant) {
        // Still dismissed while the dismissal end time has not passed yet.
        val dismissed = value.compareTo(now()) >= 0
        collector.emit(dismissed)
    }
}
