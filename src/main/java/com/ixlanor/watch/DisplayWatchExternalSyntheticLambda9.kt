/*
 * Parameterless function object whose invoke returns one fixed handler's result.
 */
package com.ixlanor.watch

class DisplayWatchExternalSyntheticLambda9 : Function0<Any?> {

    override fun invoke(): Any? {
        return DisplayWatch.`stopTracking$lambda$82`()
    }
}
