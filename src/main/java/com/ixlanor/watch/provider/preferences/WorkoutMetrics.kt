package com.ixlanor.watch.provider.preferences

/**
 * A value the watch can show during a workout, by the id it has in the metrics preferences.
 */
public enum class WorkoutMetrics(public val id: Int) {
    Duration(0),
    Distance(1),
    Pace(2),
    Speed(3),
    HeartRate(4),
    Calories(5),
    Steps(6),
    Cadence(7),
    ;

    public companion object {
        /** The metrics that [id] stands for; empty for an unknown id. */
        public fun toMetric(id: Int): List<WorkoutMetrics> = entries.filter { it.id == id }
    }
}
