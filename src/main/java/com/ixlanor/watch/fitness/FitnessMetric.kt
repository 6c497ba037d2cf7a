/*
 * Maps the metric names in the watch's fitness records to singleton objects, so that callers can
 * branch with an exhaustive when over the sealed type and still carry names the app does not know.
 * parse looks a name up in entries, which is built on first use, and falls back to Unknown.
 * Reading metric on any result gives back the string that was parsed.
 */
package com.ixlanor.watch.fitness

/**
 * A value in the watch's fitness records, named by [metric] as in the watch's map_fitness_metrics definition. A name
 * the app doesn't know parses to [Unknown], which is not one of [entries].
 */
public sealed class FitnessMetric(public val metric: String) {
    /**
     * parse matches each object's string exactly and case-sensitively, so two objects must never
     * share a string: the one later in entries could then never be returned.
     */
    public data object Timestamp : FitnessMetric("timestamp")
    public data object Counter : FitnessMetric("counter")
    public data object Steps : FitnessMetric("steps")
    public data object WalkSteps : FitnessMetric("walk_steps")
    public data object RunSteps : FitnessMetric("run_steps")
    public data object OtherSteps : FitnessMetric("other_steps")
    public data object Cadence : FitnessMetric("cadence")
    public data object Speed : FitnessMetric("speed")
    public data object Distance : FitnessMetric("distance")
    public data object EnergyExpenditure : FitnessMetric("energy_expenditure")
    public data object ActivityClass : FitnessMetric("activity_class")
    public data object Stand : FitnessMetric("stand")
    public data object Exercise : FitnessMetric("exercise")
    public data object Heartrate : FitnessMetric("heartrate")
    public data object HeartrateLow : FitnessMetric("heartrate_low")
    public data object HeartrateHigh : FitnessMetric("heartrate_high")
    public data object RestingHeartrate : FitnessMetric("resting_heartrate")
    public data object SleepState : FitnessMetric("sleep_state")
    public data object SessionId : FitnessMetric("session_id")
    public data object SessionGps : FitnessMetric("session_gps")
    public data object SessionType : FitnessMetric("session_type")
    public data object SessionState : FitnessMetric("session_state")
    public data object SessionEvent : FitnessMetric("session_event")
    public data object SpeedCalibration : FitnessMetric("speed_calibration")
    public data object FitnessIndex : FitnessMetric("fitness_index")
    public data object Wrist : FitnessMetric("wrist")
    public data object Stress : FitnessMetric("stress")
    public data object Power : FitnessMetric("power")
    public data object DebugEvent : FitnessMetric("debug_event")
    public data object DiagnosticsEvent : FitnessMetric("diagnostics_event")
    public data object EndOfFile : FitnessMetric("end_of_file")

    /**
     * The name itself becomes metric, so Unknown("foo").metric is "foo". Being a data class, two
     * Unknowns with the same name are equal.
     */
    public data class Unknown(val name: String) : FitnessMetric(name)

    public companion object {
        // Lazy, so that touching one metric first doesn't build the list while that metric is still being created.
        public val entries: List<FitnessMetric> by lazy {
            // parse returns the first match in this order. A new object must be added here as
            // well, or parse turns its name into Unknown.
            listOf(
                Timestamp, Counter, Steps, WalkSteps, RunSteps, OtherSteps, Cadence, Speed, Distance, EnergyExpenditure,
                ActivityClass, Stand, Exercise, Heartrate, HeartrateLow, HeartrateHigh, RestingHeartrate, SleepState,
                SessionId, SessionGps, SessionType, SessionState, SessionEvent, SpeedCalibration, FitnessIndex, Wrist,
                Stress, Power, DebugEvent, DiagnosticsEvent, EndOfFile,
            )
        }

        // Scans the 31 entries one by one. For example, "steps" gives Steps and "foo" gives a new
        // Unknown("foo") on each call.
        public fun parse(metric: String): FitnessMetric = entries.firstOrNull { it.metric == metric } ?: Unknown(metric)
    }
}
