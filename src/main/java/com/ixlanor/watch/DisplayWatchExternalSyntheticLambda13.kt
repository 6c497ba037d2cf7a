/*
 * Each invoke forwards to one DisplayWatch method; nothing is captured or cached.
 */
package com.ixlanor.watch

class DisplayWatchExternalSyntheticLambda13 : Function0<Any?> {

    override fun invoke(): Any? {
        return DisplayWatch.`lambda$getDisplayData$lambda$28`()
    }
}
