/*
 * Stateless Function1 that routes by classId: 0 forwards a function argument to FitnessQueries,
 * and any other value forwards an Int to DebugWatchThemeFragment.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.debugsettings.DebugWatchThemeFragment

class `FitnessQueries$$ExternalSyntheticLambda187`(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$p2FGSM6XBcvzJyl6PTEXE9S1I14`(p0 as Function1<Any?, Any?>?)
            else -> DebugWatchThemeFragment.`$r8$lambda$LY75__124QBC1WKJhjc5AmHlFPI`(p0 as Int?)
        }
    }
}
