/*
 * Captures a FitnessQueries instance, two Longs and a text, then forwards them with the received
 * SqlPreparedStatement to a FitnessQueries static method.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

import kotlin.jvm.functions.Function1

public class FitnessQueriesExternalSyntheticLambda41(
    public val queries: FitnessQueries,
    public val first: Long,
    public val second: Long,
    public val text: String,
) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        // text is passed before first and second, which is not the constructor order.
        return FitnessQueries.lambdaw_LWA49kiWjY3onHwzimeWjSeb8(queries, text, first, second, p0 as SqlPreparedStatement)
    }
}
