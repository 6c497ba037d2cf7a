/*
 * Row of an app id and position; the id is stored as Long.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBAppPositions(val appId: Int, val position: Long) {

    class Adapter(
        val appIdAdapter: ColumnAdapter<Int, Long>,
    )
}
