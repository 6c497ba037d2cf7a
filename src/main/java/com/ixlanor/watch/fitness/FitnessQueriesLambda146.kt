/*
 * Uses a handle to choose among three helpers. FitnessQueries and ConfigurationItemQueries each
 * take a Long-list callback, while handle 1 hands an HttpTimeoutConfig to an AccountHttpClient
 * helper.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.account.AccountHttpClient
import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

import io.ktor.client.plugins.HttpTimeoutConfig

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda146(
	public val `$handle`: Int,
) : Function1<Any?, Any?> {
	/**
	 * Values other than 0 and 1 reach the ConfigurationItemQueries branch. The list-callback casts
	 * only confirm that the argument is a Function1.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$r7WcJjB8VQFGHeP6by4Wft__5TE`(p1 as Function1<in MutableList<Long>, Unit>)
		1 -> AccountHttpClient.`$r8$lambda$Z1T6vLZoHFibfyfKJYZ27x6_2Zw`(p1 as HttpTimeoutConfig)
		else -> ConfigurationItemQueries.`$r8$lambda$ooz7OrUqiNQmXcgoCKtW98WzT8Y`(p1 as Function1<in MutableList<Long>, Unit>)
	}
}
