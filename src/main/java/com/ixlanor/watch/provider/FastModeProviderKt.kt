/*
 * Treats every watch state except Disconnected as ready for fast mode; a new state needs its own
 * branch here.
 */
package com.ixlanor.watch.provider

import com.ixlanor.watch.Watch.WatchState

internal fun WatchState.isReadyForFastMode(): Boolean {
    return when (this) {
        WatchState.Disconnected -> false
        WatchState.Ready, WatchState.Initializing -> true
        WatchState.Preparing -> true
        WatchState.UpdateRequired -> true
        WatchState.Syncing -> true
    }
}
