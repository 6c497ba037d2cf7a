package com.ixlanor.watch.workout

/**
 * The period that a history screen's trend panel covers.
 */
enum class WorkoutPeriod {
    WEEK,
    MONTH,
    YEAR,
}
