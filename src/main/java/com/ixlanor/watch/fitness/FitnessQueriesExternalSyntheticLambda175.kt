package com.ixlanor.watch.fitness

/**
 * Wraps a static FitnessQueries target with a function parameter as a stateless Function1.
 */
class `FitnessQueries$$ExternalSyntheticLambda175` : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return FitnessQueries.`$r8$lambda$UFFP_xztXamvId9Dwm5_Ob_zyf0`(p0 as Function1<Any?, Any?>?)
    }
}
