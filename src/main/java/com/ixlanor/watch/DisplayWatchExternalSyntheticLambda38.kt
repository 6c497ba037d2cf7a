/*
 * Passes two captured values either to a DisplayWatch method taking a WatchFile and a FileResult
 * or to onSpotSelected, with any classId other than 0 taking the latter.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.rememberthisspot.spots.onSpotSelected
import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.location.Spot

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda38(val first: Any?, val classId: Int, val second: Any?) : Function0<Any?> {

    override fun invoke(): Any? = when (classId) {
        // Here first must be a WatchFile and second a FileResult; the other branch instead expects
        // a Function1 and a Spot.
        0 -> DisplayWatch.`lambda$downloadFile$lambda$28$lambda$27`(first as WatchFile, second as FileResult)
        else -> onSpotSelected(first as Function1<*, *>, second as Spot)
    }
}
