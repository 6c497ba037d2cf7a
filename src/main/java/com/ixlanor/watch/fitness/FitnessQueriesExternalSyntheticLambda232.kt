/*
 * Forwards one argument to FitnessQueries.lambdaurBGwnFpzfjKL_ekvA_ADMaHVdE after casting it to
 * Function1.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function1

public class FitnessQueriesExternalSyntheticLambda232 : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        return FitnessQueries.lambdaurBGwnFpzfjKL_ekvA_ADMaHVdE(p0 as Function1<Any, Any>)
    }
}
