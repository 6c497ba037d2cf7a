package com.ixlanor.watch

import com.ixlanor.secondo.provider.productinfo.ProductInfoStorage

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda39(val classId: Int) : Function0<Any?> {

    /**
     * Any classId other than 0 returns ProductInfoStorage.defaultValue() without touching
     * DisplayWatch.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$getDisplayData$lambda$30$lambda$29`()
        else -> ProductInfoStorage.defaultValue()
    }
}
