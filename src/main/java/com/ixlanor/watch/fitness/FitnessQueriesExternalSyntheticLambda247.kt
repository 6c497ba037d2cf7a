/*
 * Forwards a two-argument call to a FitnessQueries static method, casting the arguments to Long
 * and Double.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function2

public class FitnessQueriesExternalSyntheticLambda247 : Function2<Any, Any, Any> {
    public override fun invoke(p0: Any, p1: Any): Any {
        return FitnessQueries.lambdaT__64fg6GW5S1VMx0cp50sezA_g(p0 as Long, p1 as Double)
    }
}
