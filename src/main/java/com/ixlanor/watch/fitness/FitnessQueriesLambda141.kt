/*
 * Uses a handle to forward its argument to one of three helpers. FitnessQueries or
 * ConfigurationItemQueries receives a Long-list callback, and an email-login screen helper
 * receives a Boolean.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.account.`ComposableSingletons$EmailLoginScreenKt`
import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda141(
	public val `$handle`: Int,
) : Function1<Any?, Any?> {
	/**
	 * Handle 1 is the Boolean branch, and ConfigurationItemQueries gets every value except 0 and
	 * 1.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$CTOCsyYZaJzHVY8ZfNPKBVEW9vU`(p1 as Function1<in MutableList<Long>, Unit>)
		1 -> `ComposableSingletons$EmailLoginScreenKt`.`$r8$lambda$ISMX4NcYem04jPHz_Y41vUCJKPo`(p1 as Boolean)
		else -> ConfigurationItemQueries.`$r8$lambda$oFniesV_oxF5ljvXG2qphyZSgMs`(p1 as Function1<in MutableList<Long>, Unit>)
	}
}
