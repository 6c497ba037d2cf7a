/*
 * Pairs a handle with a two-argument mapper. It applies the mapper, through a FitnessQueries or
 * ImportantAppQueries helper, to the SqlCursor passed to invoke.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.model.notification.ImportantApp
import com.ixlanor.watch.model.notification.ImportantAppQueries

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

public class FitnessQueriesLambda133(
	public val `$handle`: Int,
	public val `$tmp0`: Function2<*, *, *>,
) : Function1<Any?, Any?> {
	/**
	 * Handle 0 expects a (Long, Double?) -> Double? mapper, and any other handle expects a
	 * (String, String) -> ImportantApp mapper. The generic casts only verify that the value is a
	 * Function2.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$AbzjeDY2oP0W0eCCnpdP9ZJthY8`(`$tmp0` as Function2<in Long, in Double?, Double?>,
				p1 as SqlCursor)
		else -> ImportantAppQueries.`$r8$lambda$Pw0aSUmA3ojuznprxxCM77gfxj4`(`$tmp0` as Function2<in String, in String,
				ImportantApp>, p1 as SqlCursor)
	}
}
