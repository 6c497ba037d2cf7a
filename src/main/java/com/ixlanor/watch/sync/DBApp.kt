/*
 * Row of an app id and data hash; the id is stored as Long.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBApp(val appId: Int, val data_hash: Long) {

    class Adapter(
        val appIdAdapter: ColumnAdapter<Int, Long>,
    )
}
