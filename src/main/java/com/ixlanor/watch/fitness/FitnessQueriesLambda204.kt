/*
 * Adapts FitnessQueries.createLongLongRow to Function2, forwarding both Long arguments in order.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda204 : Function2<Long, Long, Any?> {
    override fun invoke(p0: Long, p1: Long): Any? = FitnessQueries.createLongLongRow(p0, p1)
}
