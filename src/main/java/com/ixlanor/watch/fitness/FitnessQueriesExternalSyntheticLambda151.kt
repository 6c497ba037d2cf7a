/*
 * Adapts a static FitnessQueries target that takes a function argument into a stateless Function1.
 */
package com.ixlanor.watch.fitness

class `FitnessQueries$$ExternalSyntheticLambda151` : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return FitnessQueries.`$r8$lambda$pRBOv1FdUwIB1dQqUAOPgvbICpw`(p0 as Function1<Any?, Any?>?)
    }
}
