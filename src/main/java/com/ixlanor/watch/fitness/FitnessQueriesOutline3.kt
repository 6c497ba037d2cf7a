/*
 * Throws NullPointerException if value_ is null, and otherwise returns column i as a non-null
 * Long.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

object FitnessQueriesOutline3 {
	fun m(value_: Long?, cursor: SqlCursor, i: Int): Long {
		value_!!
		return cursor.getLong(i)!!
	}
}
