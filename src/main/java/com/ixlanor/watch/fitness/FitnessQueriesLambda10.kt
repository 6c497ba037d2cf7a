/*
 * Wraps a FitnessQueries helper as a one-argument function, first casting the argument to a
 * callback that takes a mutable list of strings.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.QueryResult

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda10 : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any {
		return FitnessQueries.`$r8$lambda$HiMPJaqeZSFo8GwKRAnM0RIxwTg`(p1 as Function1<in MutableList<String>, Unit>)
	}
}
