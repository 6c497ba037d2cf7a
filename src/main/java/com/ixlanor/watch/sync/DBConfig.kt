/*
 * Row of identifier, command and Int data hash, stored as Long.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBConfig(val identifier: String, val command: String, val data_hash: Int) {

    class Adapter(
        val data_hashAdapter: ColumnAdapter<Int, Long>,
    )
}
