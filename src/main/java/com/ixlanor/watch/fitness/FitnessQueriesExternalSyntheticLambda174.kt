package com.ixlanor.watch.fitness

/**
 * Presents a static FitnessQueries target with a function parameter as a stateless Function1.
 */
class `FitnessQueries$$ExternalSyntheticLambda174` : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return FitnessQueries.`$r8$lambda$K_UxODJayQIYScaIlkTggkonMUI`(p0 as Function1<Any?, Any?>?)
    }
}
