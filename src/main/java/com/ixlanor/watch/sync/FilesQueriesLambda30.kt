/*
 * Holds a hash and size for a FilesQueries helper that takes a SqlPreparedStatement.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.db.SqlPreparedStatement

class FilesQueriesLambda30(
    private val hash: String,
    private val size: Long,
) : Function1<Any?, Any?> {
    /**
     * Size goes before hash, the reverse of the constructor order.
     */
    override fun invoke(p1: Any?): Any? = FilesQueries.`$r8$lambda$Z2h4hcWXyg2YNmy_hgQD0apifSY`(
   size,
   hash,
   p1 as SqlPreparedStatement
)
}
