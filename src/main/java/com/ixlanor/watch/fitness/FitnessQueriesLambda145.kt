/*
 * Captures a Long and passes it, together with the SqlPreparedStatement given to invoke, to a
 * FitnessQueries helper for handle 0 or to a ConfigurationItemQueries helper for any other handle.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

import kotlin.jvm.functions.Function1

public class FitnessQueriesLambda145(
	public val `$handle`: Int,
	public val `$tmp0`: Long,
) : Function1<Any?, Any?> {
	/**
	 * Both branches pass the same captured Long first and the statement second, so only the helper
	 * differs between them.
	 */
	public override fun invoke(p1: Any?): Any = when (`$handle`) {
		0 -> FitnessQueries.`$r8$lambda$7ComE6MmQQ8HNvFG2XkdSo9CeHk`(`$tmp0`, p1 as SqlPreparedStatement)
		else -> ConfigurationItemQueries.`$r8$lambda$tvx_Qy50VYybZsc2a_HlURbSDZc`(`$tmp0`, p1 as
				SqlPreparedStatement)
	}
}
