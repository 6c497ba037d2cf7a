/*
 * Captures query parameters and binds them to a statement through FitnessQueries.bindStatement.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda75(
    val queries: FitnessQueries,
    val value_: Long,
    val name: String,
    val type: Int
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement): Unit {
        // name goes before value_ here, unlike the constructor order.
        return FitnessQueries.bindStatement(queries, name, value_, type, statement)
    }
}
