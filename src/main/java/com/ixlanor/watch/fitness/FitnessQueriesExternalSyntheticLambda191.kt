/*
 * Adapts a static FitnessQueries target taking a Long and a Double into a stateless Function2.
 */
package com.ixlanor.watch.fitness

class `FitnessQueries$$ExternalSyntheticLambda191` : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return FitnessQueries.`$r8$lambda$LQ48mI73dTLE_Iu74JaU2drO5uY`(p0 as Long?, p1 as Double?)
    }
}
