/*
 * Uses a handle to choose between two helpers: a FitnessQueries helper that takes a
 * QueryResult<Unit> callback, or an alarm-view helper that takes a WatchAlarm.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.QueryResult

import com.ixlanor.secondo.screens.notification.alarm.`ComposableSingletons$AlarmViewsKt`
import com.ixlanor.watch.provider.WatchAlarm

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda110(
	public val `$handle`: Int,
) : Function1<Any?, Any?> {
	/**
	 * Any handle other than 0 takes the WatchAlarm branch, so a wrong handle shows up as a failed
	 * cast on the argument.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$ljvm_RWp4VFMPmL8a2Xl4wME5mY`(p1 as Function1<in QueryResult<Unit>, Unit>)
		else -> `ComposableSingletons$AlarmViewsKt`.`$r8$lambda$owIvDB7cRWUEgbd48H9Mc2hZXME`(p1 as WatchAlarm)
	}
}
