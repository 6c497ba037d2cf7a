package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.call.CallsWatchAppAndroid

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda18(val classId: Int) : Function0<Any?> {

    /**
     * Any classId except 0 returns CallsWatchAppAndroid.defaultValue(), so unknown ids never throw
     * here.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$getDisplayData$lambda$13`()
        else -> CallsWatchAppAndroid.defaultValue()
    }
}
