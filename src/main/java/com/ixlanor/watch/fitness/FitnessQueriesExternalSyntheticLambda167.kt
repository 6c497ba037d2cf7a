/*
 * Captures a FitnessQueries instance, a Long and a nullable String for a callback that receives a
 * SqlPreparedStatement.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class `FitnessQueries$$ExternalSyntheticLambda167`(
    @JvmField val queries: FitnessQueries,
    @JvmField val longValue: Long,
    @JvmField val stringValue: String?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // Arguments reach the target as queries, string, long, statement, not in the order the
        // constructor takes them.
        return FitnessQueries.`$r8$lambda$Q_BcoALlqX5fU0NkMXQCqxAuPwM`(
            queries,
            stringValue,
            longValue,
            p0 as SqlPreparedStatement?,
        )
    }
}
