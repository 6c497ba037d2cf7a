/*
 * Wraps a FitnessQueries helper that takes a SqlCursor, so it can be passed anywhere a
 * one-argument function is expected.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda128 : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any {
		return FitnessQueries.`$r8$lambda$Acpqw_1Ysi_xX7GsaKHmwr0i4js`(p1 as SqlCursor)
	}
}
