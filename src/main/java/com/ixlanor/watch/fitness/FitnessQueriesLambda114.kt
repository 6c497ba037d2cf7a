/*
 * Keeps a FitnessQueries instance, a timestamp, a sleep state and an order id, and passes them to
 * a FitnessQueries helper together with the statement given to invoke.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda114(
	public val queries: FitnessQueries,
	public val timestamp: Long,
	public val sleep_state: String,
	public val orderId: Int,
) : Function1<Any?, Any?> {
	/**
	 * Arguments go to the helper in the order queries, sleep_state, timestamp, orderId, and then
	 * the statement.
	 */
	public override fun invoke(p1: Any?): Any = FitnessQueries.`$r8$lambda$cCOI6FOuh1QHu5noS5rB03GctNY`(queries,
			sleep_state, timestamp, orderId, p1 as SqlPreparedStatement)
}
