/*
 * Dispatches the captured value to one of four callees by classId, casting it to the type each
 * callee takes; 3 and every unlisted value reach CircularProgressChart.progressValue.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.launcherpinned.DisplayAppsFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.CallQuickReplyFragment
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.graphs.CircularProgressChart

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda35(val classId: Int, val captured: Any?) : Function0<Any?> {

    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$addFile$lambda$17`(captured as WatchFile)
        // Branches 1 and 2 receive fragment instances, so captured must then be that fragment type
        // or a subclass.
        1 -> DisplayAppsFragment.onSecondaryAction(captured as DisplayAppsFragment)
        2 -> CallQuickReplyFragment.onQuickReplyAction(captured as CallQuickReplyFragment)
        else -> CircularProgressChart.progressValue(captured as CircularProgressChart)
    }
}
