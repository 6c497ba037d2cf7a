/*
 * Casts the argument to SqlCursor and returns the result of the FitnessQueries helper that
 * receives it.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda131 : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any {
		return FitnessQueries.`$r8$lambda$_crUHaV2BxYoi9mYLB39UpRtggw`(p1 as SqlCursor)
	}
}
