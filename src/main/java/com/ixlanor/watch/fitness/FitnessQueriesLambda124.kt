/*
 * Dispatches on a handle. Handle 0 forwards a String callback to a FitnessQueries helper, and any
 * other value passes a plain String to a confirm-account screen helper.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.account.`ComposableSingletons$ConfirmAccountScreenKt`

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda124(
	public val `$handle`: Int,
) : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$SlmljxWQHNeAawy_gF2WdbPAsU8`(p1 as Function1<in String, Unit>)
		else -> `ComposableSingletons$ConfirmAccountScreenKt`.`$r8$lambda$cqurhtJ10HlU3y9rjKYszB4mzSc`(p1 as String)
	}
}
