package com.ixlanor.watch.fitness

/**
 * Turns a static FitnessQueries target with a function parameter into a stateless Function1.
 */
class `FitnessQueries$$ExternalSyntheticLambda177` : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return FitnessQueries.`$r8$lambda$jckqaNRz_lEgqhZ9_S8ezNLvf0E`(p0 as Function1<Any?, Any?>?)
    }
}
