/*
 * Parameterless function object that forwards invoke to one fixed handler.
 */
package com.ixlanor.watch

class DisplayWatchExternalSyntheticLambda49 : Function0<Any?> {

    override fun invoke(): Any? {
        return DisplayWatch.`fetchWatchAppsInternal$lambda$42`()
    }
}
