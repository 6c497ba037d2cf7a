/*
 * Zero-argument function with no captured data; the tag alone picks which of two parameterless
 * handlers invoke calls and whose result it returns.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.counter.`ComposableSingletons$FeedbackScreenKt`

// Shared lambda class; classId selects which lambda body runs.
class DisplayWatchExternalSyntheticLambda46(
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchAppsInternal$lambda$11`()
            else -> `ComposableSingletons$FeedbackScreenKt`.feedbackPreviewAction()
        }
    }
}
