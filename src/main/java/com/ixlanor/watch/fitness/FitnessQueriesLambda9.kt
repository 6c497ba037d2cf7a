/*
 * Exposes FitnessQueries.convertDouble, which turns a nullable Double into a String, as a function
 * value.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda9 : Function1<Double?, String> {
    override fun invoke(value_: Double?): String {
        return FitnessQueries.convertDouble(value_)
    }
}
