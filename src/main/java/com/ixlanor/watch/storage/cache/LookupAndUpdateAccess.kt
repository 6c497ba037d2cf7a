/*
 * Holds the cached value and update time that lookupAndUpdateAccess returns for one id.
 */
package com.ixlanor.watch.storage.cache

import kotlinx.datetime.Instant

data class LookupAndUpdateAccess (
    val cached_value: String,
    val last_update_ts: Instant
)
