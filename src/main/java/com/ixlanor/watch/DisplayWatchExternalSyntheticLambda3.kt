package com.ixlanor.watch

import com.ixlanor.secondo.provider.productinfo.ProductInfoStorage
import java.io.Serializable

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda3(val classId: Int, val captured: Serializable) : Function0<Any?> {

    /**
     * captured is typed Serializable so one slot can hold a String or an Exception; each branch
     * casts to its own.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$connect$lambda$4`(captured as String)
        else -> ProductInfoStorage.describeError(captured as Exception)
    }
}
