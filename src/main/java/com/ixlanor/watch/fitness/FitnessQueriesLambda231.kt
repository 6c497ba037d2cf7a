/*
 * Captures a FitnessQueries instance, an intensity, a type and a daytime, and binds them into a
 * SqlPreparedStatement through bindStringLongAndInt231.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda231(
    @JvmField val `this$0`: FitnessQueries,
    @JvmField val `$intensity`: Long,
    @JvmField val `$type`: String,
    @JvmField val `$daytime`: Int,
) : Function1<SqlPreparedStatement, Any?> {
    /**
     * Arguments are passed in the order type, intensity, daytime, which differs from constructor
     * order.
     */
    override operator fun invoke(p0: SqlPreparedStatement): Any? =
        FitnessQueries.bindStringLongAndInt231(`this$0`, `$type`, `$intensity`, `$daytime`, p0)
}
