/*
 * Carries two values and a tag; invoke passes them as FileDescriptor and FileResult for tag 0, or
 * as Context and String for any other tag.
 */
package com.ixlanor.watch

import android.content.Context
import com.ixlanor.secondo.behaviour.counter.openFeedback
import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.files.FileDescriptor

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda8(
    val first: Any?,
    val classId: Int,
    val second: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            // Values of the wrong types throw ClassCastException at the cast.
            0 -> DisplayWatch.`fetchWatchApps$lambda$46`(first as FileDescriptor, second as FileResult)
            else -> openFeedback(first as Context, second as String)
        }
    }
}
