/*
 * Stateless Function1 that dispatches on classId: 0 forwards a function argument to
 * FitnessQueries, and any other value forwards a String to the UpdatePasswordScreenKt singletons
 * target.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.account.`ComposableSingletons$UpdatePasswordScreenKt`

class `FitnessQueries$$ExternalSyntheticLambda158`(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$AUYZLGBcG83P5LfTrMFapRGiAx0`(p0 as Function1<Any?, Any?>?)
            else -> `ComposableSingletons$UpdatePasswordScreenKt`.`$r8$lambda$aGj9ydHKVG0kt4F2vtDjArr4YRU`(
                p0 as String?,
            )
        }
    }
}
