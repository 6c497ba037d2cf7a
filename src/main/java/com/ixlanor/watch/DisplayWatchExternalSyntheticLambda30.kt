package com.ixlanor.watch

import com.ixlanor.secondo.screens.launcherpinned.DisplayAppsFragment
import com.ixlanor.watch.device.files.FileDescriptor

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda30(val classId: Int, val captured: Any?) : Function0<Any?> {

    /**
     * captured is a FileDescriptor for classId 0 and a DisplayAppsFragment otherwise; the wrong
     * type throws on cast.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$addFile$lambda$0`(captured as FileDescriptor)
        else -> DisplayAppsFragment.onFragmentAction(captured as DisplayAppsFragment)
    }
}
