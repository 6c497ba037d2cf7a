/*
 * Exposes a static FitnessQueries target taking two Int values as a stateless Function2.
 */
package com.ixlanor.watch.fitness

class `FitnessQueries$$ExternalSyntheticLambda153` : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return FitnessQueries.`$r8$lambda$kxdujLh_kR7UwpDdrqi3dXSeHx0`(p0 as Int?, p1 as Int?)
    }
}
