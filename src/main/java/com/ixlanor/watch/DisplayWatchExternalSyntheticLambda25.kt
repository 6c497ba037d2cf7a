package com.ixlanor.watch

import com.ixlanor.secondo.screens.launcherpinned.`ComposableSingletons$DisplayAppsScreenKt`

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda25(val classId: Int) : Function0<Any?> {

    /**
     * Any classId besides 0 returns the DisplayAppsScreen singletons' emptyAction() result.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$getDisplayData$lambda$30`()
        else -> `ComposableSingletons$DisplayAppsScreenKt`.emptyAction()
    }
}
