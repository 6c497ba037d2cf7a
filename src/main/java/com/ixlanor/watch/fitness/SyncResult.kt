/*
 * Pairs a SyncState with an optional error message, null by default.
 */
package com.ixlanor.watch.fitness

data class SyncResult(val state: SyncState, val error: String? = null)
