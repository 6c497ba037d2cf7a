/*
 * Adapts a static FitnessQueries target taking two nullable Boolean values into a Function2.
 */
package com.ixlanor.watch.fitness

class `FitnessQueries$$ExternalSyntheticLambda170` : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return FitnessQueries.`$r8$lambda$TRpO4KrogfbohxXz79ebc3AHmNw`(p0 as Boolean?, p1 as Boolean?)
    }
}
