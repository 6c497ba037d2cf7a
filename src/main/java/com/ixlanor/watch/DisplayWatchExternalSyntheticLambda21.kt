/*
 * Stateless wrapper returning one DisplayWatch method's result on every invoke.
 */
package com.ixlanor.watch

class DisplayWatchExternalSyntheticLambda21 : Function0<Any?> {

    override fun invoke(): Any? {
        return DisplayWatch.`lambda$getDisplayData$lambda$4`()
    }
}
