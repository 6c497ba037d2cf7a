/*
 * Defines one row of the geo lookup cache table and the adapters that store its two Instant
 * columns as Long values.
 */
package com.ixlanor.watch.storage.cache

import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

data class DBGeoLookupCache (
    val id: String,
    val cached_value: String,
    val last_access_ts: Instant,
    val last_update_ts: Instant
) {
    class Adapter(
        public val last_access_tsAdapter: ColumnAdapter<Instant, Long>,
        public val last_update_tsAdapter: ColumnAdapter<Instant, Long>
    )
}
