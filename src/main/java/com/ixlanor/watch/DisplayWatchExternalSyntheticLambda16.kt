/*
 * Holds no fields; invoke returns a DisplayWatch method's result each time.
 */
package com.ixlanor.watch

class DisplayWatchExternalSyntheticLambda16 : Function0<Any?> {

    override fun invoke(): Any? {
        return DisplayWatch.`lambda$getDisplayData$lambda$15`()
    }
}
