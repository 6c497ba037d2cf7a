/*
 * Hands a QueryResult<Unit> callback to a FitnessQueries helper and returns that helper's result.
 * Only the Function1 type itself is checked here.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.QueryResult

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda107 : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any {
		return FitnessQueries.`$r8$lambda$W_fO_rjBle25LRLMT7Kw8PvppQI`(p1 as Function1<in QueryResult<Unit>, Unit>)
	}
}
