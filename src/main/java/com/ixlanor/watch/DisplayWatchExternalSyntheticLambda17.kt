/*
 * Stateless Function0 whose invoke delegates directly to one DisplayWatch method.
 */
package com.ixlanor.watch

class DisplayWatchExternalSyntheticLambda17 : Function0<Any?> {

    override fun invoke(): Any? {
        return DisplayWatch.`lambda$getDisplayData$lambda$14`()
    }
}
