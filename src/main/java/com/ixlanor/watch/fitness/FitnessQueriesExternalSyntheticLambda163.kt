/*
 * Binds a FitnessQueries instance, a Long and a nullable String into a callback that receives a
 * SqlPreparedStatement.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class `FitnessQueries$$ExternalSyntheticLambda163`(
    @JvmField val queries: FitnessQueries,
    @JvmField val longValue: Long,
    @JvmField val stringValue: String?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // The target receives queries, string, long, then statement, which differs from
        // constructor order.
        return FitnessQueries.`$r8$lambda$aVbQUHNZycdKyS4Khqgl0QiGOXY`(
            queries,
            stringValue,
            longValue,
            p0 as SqlPreparedStatement?,
        )
    }
}
