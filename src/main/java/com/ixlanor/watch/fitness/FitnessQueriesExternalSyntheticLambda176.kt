package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Captures a FitnessQueries instance, a Long and a nullable String for a callback that is handed a
 * SqlPreparedStatement.
 */
class `FitnessQueries$$ExternalSyntheticLambda176`(
    @JvmField val queries: FitnessQueries,
    @JvmField val longValue: Long,
    @JvmField val stringValue: String?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // The target gets queries, string, long, then statement, a different order from the
        // constructor.
        return FitnessQueries.`$r8$lambda$cEzZWya_dY7mZhng95Ud6OwKSrs`(
            queries,
            stringValue,
            longValue,
            p0 as SqlPreparedStatement?,
        )
    }
}
