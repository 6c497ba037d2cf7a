/*
 * Row of identifier, preference id and optional value; the preference id is stored as Long.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBPreferences(val identifier: String, val preferenceId: Int, val value_: String?) {

    class Adapter(
        val preferenceIdAdapter: ColumnAdapter<Int, Long>,
    )
}
