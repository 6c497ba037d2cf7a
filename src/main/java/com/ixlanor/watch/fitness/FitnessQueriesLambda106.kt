package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function2

public class FitnessQueriesLambda106 : Function2<Any?, Any?, Any?> {
	public override fun invoke(p1: Any?, p2: Any?): Any {
		// Both arguments are unboxed, so null in either position throws at the cast.
		return FitnessQueries.`$r8$lambda$sMIT3pI_uzZfY7TG9h2o4oM45ls`(p1 as Long, p2 as Double)
	}
}
