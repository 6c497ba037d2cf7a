/*
 * Casts its argument to a callback that takes a Double and forwards it to a FitnessQueries helper.
 */
package com.ixlanor.watch.fitness

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda112 : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any {
		return FitnessQueries.`$r8$lambda$VMcRr3GIaY_4qr4LRtIEbVbC_2Y`(p1 as Function1<in Double, Unit>)
	}
}
