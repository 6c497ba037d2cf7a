/*
 * Combines its two captured values in one of two calls: a DisplayWatch method for classId 0,
 * launchWithCallback for all others.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.launchWithCallback
import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.sync.GetEditableFiles
import kotlinx.coroutines.CoroutineScope

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda43(val first: Any?, val classId: Int, val second: Any?) : Function0<Any?> {

    override fun invoke(): Any? = when (classId) {
        // For 0, first must be a FileDescriptor and second a GetEditableFiles; otherwise a
        // CoroutineScope and a Function1.
        0 -> DisplayWatch.`lambda$updateFileInList$lambda$6`(first as FileDescriptor, second as GetEditableFiles)
        else -> launchWithCallback(first as CoroutineScope, second as Function1<*, *>)
    }
}
