/*
 * Uses a handle to choose between two helpers: a FitnessQueries helper given a QueryResult<Unit>
 * callback, or a create-account screen helper given a Boolean.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.QueryResult

import com.ixlanor.secondo.screens.account.`ComposableSingletons$CreateAccountScreenKt`

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda135(
	public val `$handle`: Int,
) : Function1<Any?, Any?> {
	/**
	 * Every nonzero handle goes to the Boolean branch, where a null argument fails the non-null
	 * Boolean cast.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$zzZtW9cL95O_x_8msSoWzkvlMp8`(p1 as Function1<in QueryResult<Unit>, Unit>)
		else -> `ComposableSingletons$CreateAccountScreenKt`.`$r8$lambda$m6zqAi0A6gtCBCnGrVONuabsqi0`(p1 as Boolean)
	}
}
