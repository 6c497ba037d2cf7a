/*
 * Routes one argument to one of three helpers chosen by a handle: a FitnessQueries callback
 * helper, a confirm-new-password screen helper, or an ImportantAppQueries helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.QueryResult

import com.ixlanor.secondo.screens.account.`ComposableSingletons$ConfirmNewPasswordScreenKt`
import com.ixlanor.watch.model.notification.ImportantApp
import com.ixlanor.watch.model.notification.ImportantAppQueries

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda129(
	public val `$handle`: Int,
) : Function1<Any?, Any?> {
	/**
	 * Only handles 0 and 1 are matched exactly. Every other value, negatives included, falls to
	 * the ImportantAppQueries branch.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$yrh_Ykx_U0H49rbKSb0TH2QeviI`(p1 as Function1<in QueryResult<Unit>, Unit>)
		1 -> `ComposableSingletons$ConfirmNewPasswordScreenKt`.`$r8$lambda$z5uyANf3EDT2JFAhkgXeybMQ_No`(p1 as String)
		else -> ImportantAppQueries.`$r8$lambda$8HZ9gPqVNVDWE4nNg560PaqlqWU`(p1 as Function1<in ImportantApp, Unit>)
	}
}
