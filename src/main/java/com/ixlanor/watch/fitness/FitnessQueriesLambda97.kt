/*
 * Exposes FitnessQueries.compareLongs over two nullable Longs as a two-argument function.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda97 : Function2<Long?, Long?, Long> {
    override fun invoke(a: Long?, b: Long?): Long {
        return FitnessQueries.compareLongs(a, b)
    }
}
