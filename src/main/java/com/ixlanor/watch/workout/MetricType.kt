/*
 * Eight metric kinds, covering time, distance, steps, pace, speed and calories.
 */
package com.ixlanor.watch.workout

enum class MetricType {
    ACTIVE_TIME,
    TOTAL_TIME,
    DISTANCE,
    STEPS,
    PACE_AVG,
    SPEED_AVG,
    ACTIVE_CALORIES,
    TOTAL_CALORIES,
}
