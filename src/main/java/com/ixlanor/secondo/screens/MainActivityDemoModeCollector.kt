/*
 * Each emitted demo-mode flag enables or disables the demo button and switches whether touch
 * events are reported to the demo provider.
 */
package com.ixlanor.secondo.screens

import kotlinx.coroutines.flow.FlowCollector

internal class MainActivityDemoModeCollector(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.setDemoModeButtonEnabled(value)
        activity.reportTouchEventToDemoProvider = value
    }
}
