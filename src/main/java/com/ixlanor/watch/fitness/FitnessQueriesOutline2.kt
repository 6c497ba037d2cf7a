/*
 * Decodes the non-null Long at column index into T through the ColumnAdapter; a NULL value throws.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.db.SqlCursor

object FitnessQueriesOutline2 {
	fun <T : Any> m(cursor: SqlCursor, index: Int, receiver: ColumnAdapter<T, Long>) = receiver.decode(cursor.getLong(index)!!)
}
