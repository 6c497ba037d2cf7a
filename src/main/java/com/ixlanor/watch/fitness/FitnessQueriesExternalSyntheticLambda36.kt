/*
 * Forwards one argument to a FitnessQueries static method after casting it to Function1.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function1

public class FitnessQueriesExternalSyntheticLambda36 : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        return FitnessQueries.lambdae_NR3BRGLIZHL5eVLqrHnq0yhXE(p0 as Function1<Any, Any>)
    }
}
