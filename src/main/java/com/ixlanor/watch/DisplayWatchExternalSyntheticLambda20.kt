/*
 * Applies one of two calls to the single captured value: a DisplayWatch method for classId 0,
 * CallsWatchAppAndroid.onCallAction for any other value.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.call.CallsWatchAppAndroid
import com.ixlanor.watch.device.CallAction
import com.ixlanor.watch.display.WatchApp

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda20(val classId: Int, val captured: Any?) : Function0<Any?> {

    /**
     * The cast runs at invoke time, so a mismatched or null capture throws then, not at
     * construction.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$getDisplayData$lambda$1$lambda$0`(captured as WatchApp)
        else -> CallsWatchAppAndroid.onCallAction(captured as CallAction)
    }
}
