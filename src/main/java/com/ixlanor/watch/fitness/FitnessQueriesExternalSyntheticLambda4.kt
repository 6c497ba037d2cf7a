/*
 * Forwards nine arguments to a FitnessQueries static method, casting them by position to Long,
 * Int, Int, Long and then five Ints.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function9

public class FitnessQueriesExternalSyntheticLambda4 : Function9<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any> {
    public override fun invoke(
        p0: Any,
        p1: Any,
        p2: Any,
        p3: Any,
        p4: Any,
        p5: Any,
        p6: Any,
        p7: Any,
        p8: Any,
    ): Any {
        // Positions 0 and 3 must hold boxed Longs; an Int in either place throws
        // ClassCastException.
        return FitnessQueries.lambdaA3eFnYsXwKazZKTic_9WKu5vZ68(p0 as Long, p1 as Int,
            p2 as Int, p3 as Long, p4 as Int, p5 as Int, p6 as Int, p7 as Int, p8 as Int)
    }
}
