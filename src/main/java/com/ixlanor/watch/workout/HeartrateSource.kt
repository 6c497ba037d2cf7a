package com.ixlanor.watch.workout

/**
 * Where a heart rate reading came from: the watch's stored history.
 */
enum class HeartrateSource {
    HISTORY,
}
