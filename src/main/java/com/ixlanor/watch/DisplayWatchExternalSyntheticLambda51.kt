package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.counter.CounterFragment

// Shared lambda class; classId selects which lambda body runs.
class DisplayWatchExternalSyntheticLambda51(
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Nothing is captured; classId 0 runs the DisplayWatch callback, and any other value runs
        // the counter one.
        return when (classId) {
            0 -> DisplayWatch.`registerActivityStateOnActivityChanged$lambda$69`()
            else -> CounterFragment.`configureActions$lambda$8`()
        }
    }
}
