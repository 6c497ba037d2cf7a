/*
 * Casts its argument to Double and hands it to a FitnessQueries helper, so a null argument fails
 * the cast.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda105 : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any {
		return FitnessQueries.`$r8$lambda$nH8rypVG9sKkKe5qzOhXf3pbMvY`(p1 as Double)
	}
}
