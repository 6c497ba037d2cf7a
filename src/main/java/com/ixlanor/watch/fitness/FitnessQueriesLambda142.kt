/*
 * Holds a handle and one captured value typed Any. With handle 0 the value is a (Long, Long) ->
 * CumulativeTimeRange mapper applied to a SqlCursor; otherwise it is a HealthSettingsViewModel
 * paired with a Boolean.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.screens.settings.health.HealthSettingsKt
import com.ixlanor.watch.HealthSettingsViewModel

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

public class FitnessQueriesLambda142(
	public val `$handle`: Int,
	public val `$tmp0`: Any,
) : Function1<Any?, Any?> {
	/**
	 * A mismatch between the handle and the captured value fails at the cast of the captured
	 * value, before any helper runs.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$zNP8QhiYTck_wJ5gG_IThcv5QBM`(`$tmp0` as Function2<in Long, in Long, out
				CumulativeTimeRange>, p1 as SqlCursor)
		else -> HealthSettingsKt.`$r8$lambda$fCax4CdUbcbkNkt0ntiK_qCoDzI`(`$tmp0` as HealthSettingsViewModel, p1 as
				Boolean)
	}
}
