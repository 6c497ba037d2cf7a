/*
 * One captured value plus a tag; invoke passes it as an Exception for tag 0 and as a
 * TextQuickReplyFragment for any other tag, returning the handler's result.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.settings.displaynotifications.TextQuickReplyFragment

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda6(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchApps$lambda$39`(captured as Exception)
            else -> TextQuickReplyFragment.`configureActions$lambda$6`(captured as TextQuickReplyFragment)
        }
    }
}
