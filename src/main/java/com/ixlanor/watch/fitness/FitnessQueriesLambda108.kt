/*
 * Holds a captured function and a handle. On invoke it uses the handle to choose one of two
 * helpers: a FitnessQueries helper for a cursor, or a HealthSettings helper for a BottomSheetType.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.screens.`SurveyScreenKt$$ExternalSyntheticLambda3`
import com.ixlanor.secondo.screens.settings.health.BottomSheetType
import com.ixlanor.secondo.screens.settings.health.HealthSettings

import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

public class FitnessQueriesLambda108(
	public val `$tmp0`: Function<*>,
	public val `$handle`: Int,
) : Function1<Any?, Any?> {
	/**
	 * Handle 0 casts the captured function to a (Long, Double) -> Double? mapper and the argument
	 * to SqlCursor. Every other handle value, not only 1, takes the HealthSettings branch.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$MeEi_TaF__DvS6JSb9ra2n16soE`(`$tmp0` as Function2<in Long, in Double, Double?>,
				p1 as SqlCursor)
		else -> HealthSettings.`$r8$lambda$5BKH9CCmZL_5ULADp6g_wQyhT8U`(`$tmp0` as `SurveyScreenKt$$ExternalSyntheticLambda3`, p1 as
				BottomSheetType)
	}
}
