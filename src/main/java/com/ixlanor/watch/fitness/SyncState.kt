/*
 * Lists the four sync states: Done, Calculating, Fetching and Error.
 */
package com.ixlanor.watch.fitness

enum class SyncState {
    Done,
    Calculating,
    Fetching,
    Error,
}
