/*
 * Forwards a three-argument call to a FitnessQueries static method after casting each argument to
 * Double.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function3

public class FitnessQueriesExternalSyntheticLambda25 : Function3<Any, Any, Any, Any> {
    public override fun invoke(p0: Any, p1: Any, p2: Any): Any {
        return FitnessQueries.lambda5DmIU_Nz_yHL_Q_lWaz4fS2K9_k(p0 as Double, p1 as Double, p2 as Double)
    }
}
