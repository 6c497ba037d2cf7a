package com.ixlanor.watch.fitness

/**
 * Adapts a static FitnessQueries target with one function parameter into a stateless Function1.
 */
class `FitnessQueries$$ExternalSyntheticLambda189` : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return FitnessQueries.`$r8$lambda$Kyb04Imbh_gVp9OhZ5ttjDe1T54`(p0 as Function1<Any?, Any?>?)
    }
}
