/*
 * Captures a FitnessQueries instance, a Long and a text, then passes them with the received
 * SqlPreparedStatement to a FitnessQueries static method.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

import kotlin.jvm.functions.Function1

public class FitnessQueriesExternalSyntheticLambda35(
    public val queries: FitnessQueries,
    public val number: Long,
    public val text: String,
) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        // The argument order differs from the constructor: text is passed before number.
        return FitnessQueries.lambdamGRnU33fQWjPxW_RQJI4_stT3wg(queries, text, number, p0 as SqlPreparedStatement)
    }
}
