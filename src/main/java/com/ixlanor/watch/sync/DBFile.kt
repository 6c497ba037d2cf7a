/*
 * Row describing a file by directory, name, hash, size and optional path hash; size is stored as
 * Long.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.ColumnAdapter

data class DBFile(val id: Long, val directory: String, val name: String, val hash: String, val size: Int, val pathHash: String?) {

    class Adapter(
        val sizeAdapter: ColumnAdapter<Int, Long>,
    )
}
