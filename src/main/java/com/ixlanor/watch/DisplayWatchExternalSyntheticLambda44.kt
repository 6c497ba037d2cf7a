/*
 * Holds two captured values and a tag, and its invoke passes both values to one of two handlers
 * chosen by the tag.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.rememberthisspot.spots.onSpotSelected
import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.device.files.ReadFileResult
import com.ixlanor.watch.location.Spot

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda44(
    val first: Any?,
    val classId: Int,
    val second: Any?
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            // Any tag other than 0 takes the else branch, and a value of the wrong type throws
            // ClassCastException at the cast.
            0 -> DisplayWatch.`fetchWatchApps$lambda$41`(first as FileDescriptor, second as ReadFileResult.Failure)
            else -> onSpotSelected(first as Function1<Spot, Unit>, second as Spot)
        }
    }
}
