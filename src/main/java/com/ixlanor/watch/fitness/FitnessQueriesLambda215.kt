/*
 * Adapts FitnessQueries.createLongIntIntDoubleRow to Function4, forwarding its four primitive
 * arguments in the same order.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda215 : Function4<Long, Int, Int, Double, Any?> {
    override fun invoke(p0: Long, p1: Int, p2: Int, p3: Double): Any? =
        FitnessQueries.createLongIntIntDoubleRow(p0, p1, p2, p3)
}
