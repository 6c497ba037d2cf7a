package com.ixlanor.watch

import com.ixlanor.watch.graphs.Chart

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda2(val classId: Int) : Function0<Any?> {

    /**
     * A non-zero classId, negative values included, yields the Chart init result instead.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.defaultDisplayValue()
        else -> Chart.`lambda$_init_$lambda$0`()
    }
}
