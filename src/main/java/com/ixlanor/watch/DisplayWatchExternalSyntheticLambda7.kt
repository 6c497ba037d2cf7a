/*
 * Holds one value and a tag; invoke passes it as a FileDescriptor for tag 0, otherwise as a
 * Function1 after a cast that does not check the function's type arguments.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.onDebugSettingSelected
import com.ixlanor.watch.device.files.FileDescriptor

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda7(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchApps$lambda$47`(captured as FileDescriptor)
            else -> onDebugSettingSelected(captured as Function1<Any?, Unit>)
        }
    }
}
