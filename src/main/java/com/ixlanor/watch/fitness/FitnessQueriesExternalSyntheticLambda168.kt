/*
 * Exposes a static FitnessQueries target that takes a function argument as a Function1.
 */
package com.ixlanor.watch.fitness

class `FitnessQueries$$ExternalSyntheticLambda168` : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return FitnessQueries.`$r8$lambda$spMNhz6HSIEbz9t1_G3PYVG6Gxk`(p0 as Function1<Any?, Any?>?)
    }
}
