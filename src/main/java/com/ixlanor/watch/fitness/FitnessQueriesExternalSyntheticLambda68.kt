/*
 * Forwards one argument to a FitnessQueries static method after casting it to Function1.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function1

public class FitnessQueriesExternalSyntheticLambda68 : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        return FitnessQueries.lambdaUNtDt_Yk4OWSY88FRAFb07JCy_4(p0 as Function1<Any, Any>)
    }
}
