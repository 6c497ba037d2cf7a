/*
 * Adapts a no-argument DisplayWatch call to Function0, rerunning it on each invoke.
 */
package com.ixlanor.watch

class DisplayWatchExternalSyntheticLambda10 : Function0<Any?> {

    override fun invoke(): Any? {
        return DisplayWatch.`lambda$getDisplayData$lambda$41$lambda$39$lambda$37`()
    }
}
