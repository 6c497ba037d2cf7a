package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.fitness.SessionType

/**
 * A preference of the watch, by the [id] it has in the watch's prefs file.
 */
public enum class Pref(public val id: Int) {
    Brightness(0),
    ColorTheme(1),
    QuickAction(2),
    QuickActionFirstShown(3),
    AutodetectWorkoutEnabled(4),
    AutodetectWorkoutDismissedUntil(5),
    BlockNotificationsAndCalls(6),
    MetricsRunning(7),
    MetricsWalking(8),
    MetricsBike(9),
    MetricsOther(10),
    SessionTypeGps(11),
    SpeedCalibrationCoefficient(12),
    SpeedCalibrationV2(13),
    PaceNotification(14),
    ModerateExerciseLimit(15),
    ;

    public companion object {
        /** The preference holding the metrics shown during a session of [type]. */
        public fun metricsFor(type: SessionType): Pref = when (type) {
            SessionType.Running -> MetricsRunning
            SessionType.Walking -> MetricsWalking
            SessionType.Bike -> MetricsBike
            SessionType.Other -> MetricsOther
        }
    }
}
