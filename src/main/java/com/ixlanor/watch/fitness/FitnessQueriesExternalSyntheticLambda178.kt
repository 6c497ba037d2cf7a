/*
 * Stateless Function1 that routes by classId: 0 forwards a function argument to FitnessQueries,
 * and any other value forwards a Kolor to DebugWatchThemeFragment.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.debugsettings.DebugWatchThemeFragment
import com.ixlanor.watch.image.Kolor

class `FitnessQueries$$ExternalSyntheticLambda178`(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$Tl_kRncpMR1mpNGTUq5qvRhC_Rk`(p0 as Function1<Any?, Any?>?)
            else -> DebugWatchThemeFragment.`$r8$lambda$dSe87W4_tTWsnOcWDFWW01q9y3s`(p0 as Kolor?)
        }
    }
}
