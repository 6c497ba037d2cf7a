package com.ixlanor.watch.fitness

/**
 * Exposes a static FitnessQueries target with one function parameter as a stateless Function1.
 */
class `FitnessQueries$$ExternalSyntheticLambda184` : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return FitnessQueries.`$r8$lambda$V4Awbwg8dB5W18R_W5VQSJpNVF0`(p0 as Function1<Any?, Any?>?)
    }
}
