package com.ixlanor.watch.workout

/**
 * The period that a history chart shows per screen.
 */
enum class HistoryPeriodTab {
    Week,
    Month,
    Year,
}
