/*
 * Carries one value and a tag; invoke casts the value to WatchApp when the tag is 0, otherwise to
 * RemoveBondController, and returns the called handler's result.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.update.RemoveBondController
import com.ixlanor.watch.display.WatchApp

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda57(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`setAppConfiguration$lambda$86`(captured as WatchApp)
            else -> RemoveBondController.`onUiEvent$lambda$11`(captured as RemoveBondController)
        }
    }
}
