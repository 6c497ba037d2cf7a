/*
 * Reads column i as a non-null Long; a NULL value throws NullPointerException.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

object FitnessQueriesOutline1 {
	fun m(cursor: SqlCursor, name: String, i: Int) = cursor.getLong(i)!!
}
