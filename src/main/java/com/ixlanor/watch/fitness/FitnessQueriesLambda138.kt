/*
 * Both handle branches cast the argument to a callback over a mutable list of Long. Handle 0 sends
 * it to FitnessQueries, and any other value sends it to ConfigurationItemQueries.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda138(
	public val `$handle`: Int,
) : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$aiWOpVoJrHWn4FwuH0BHIVjlrx8`(p1 as Function1<in MutableList<Long>, Unit>)
		else -> ConfigurationItemQueries.`$r8$lambda$U3DGBccecOiw1sPV_dUxQ9CnJ0M`(p1 as Function1<in MutableList<Long>, Unit>)
	}
}
