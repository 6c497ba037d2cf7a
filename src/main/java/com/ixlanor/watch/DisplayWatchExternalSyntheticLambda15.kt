/*
 * Chooses among three argument-free calls by classId: 0 and 1 have their own branches, and any
 * other value falls through to Scrapbook.createDefault.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.rememberthisspot.spots.`ComposableSingletons$SavedSpotsScreenKt`
import com.ixlanor.watch.display.Scrapbook

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda15(val classId: Int) : Function0<Any?> {

    /**
     * No state is captured, so only classId decides what runs.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$getDisplayData$lambda$16`()
        1 -> `ComposableSingletons$SavedSpotsScreenKt`.emptyAction()
        else -> Scrapbook.createDefault()
    }
}
