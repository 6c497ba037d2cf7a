/*
 * Tag-switched function with one captured value and four handlers; invoke casts the value to the
 * type that the chosen handler takes.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.counter.onFeedbackCallback
import com.ixlanor.secondo.screens.debugsettings.DebugSettingsPresenter
import com.ixlanor.watch.graphs.LineChart
import com.ixlanor.watch.graphs.lineChartCallback

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda63(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Tags 0, 1 and 2 match exactly; any other value, including negatives, goes to the
        // LineChart handler.
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchApps$lambda$95`(captured as String)
            1 -> onFeedbackCallback(captured as Function0<Unit>)
            2 -> DebugSettingsPresenter.`onAddDummyNotificationClick$lambda$51`(captured as Exception)
            else -> lineChartCallback(captured as LineChart)
        }
    }
}
