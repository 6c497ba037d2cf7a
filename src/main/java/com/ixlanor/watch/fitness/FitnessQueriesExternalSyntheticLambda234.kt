/*
 * Forwards a two-argument call to a FitnessQueries static method, casting the arguments to Long
 * and Int.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function2

public class FitnessQueriesExternalSyntheticLambda234 : Function2<Any, Any, Any> {
    public override fun invoke(p0: Any, p1: Any): Any {
        return FitnessQueries.lambdabAdVGeKbNeZ_AMHbyB370lyJVas(p0 as Long, p1 as Int)
    }
}
