/*
 * Captures a FitnessQueries instance, an id and a type, and binds them into a SqlPreparedStatement
 * through FitnessQueries.bindStringAndLong when invoked.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda221(
    @JvmField val `this$0`: FitnessQueries,
    @JvmField val `$id`: Long,
    @JvmField val `$type`: String,
) : Function1<SqlPreparedStatement, Any?> {
    /**
     * The helper receives the type before the id, which is the reverse of constructor order.
     */
    override operator fun invoke(p0: SqlPreparedStatement): Any? =
        FitnessQueries.bindStringAndLong(`this$0`, `$type`, `$id`, p0)
}
