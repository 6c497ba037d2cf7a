package com.ixlanor.watch.workout

/**
 * One figure card of the health dashboard with its value today; the kind of card tells which detail screen it opens.
 */
sealed class MetricListItem<T>(val value: T) {
    /** Today's steps. */
    class Steps(value: Int) : MetricListItem<Int>(value)

    /** Today's calories. */
    class Calories(value: Int) : MetricListItem<Int>(value)

    /** The latest heart rate reading; null when the watch has sent none. */
    class HeartRate(value: HeartrateMetricItem?) : MetricListItem<HeartrateMetricItem?>(value)

    /** Last night's sleep; null until it is read. */
    class Sleep(value: SleepViewModel.SleepSummary?) : MetricListItem<SleepViewModel.SleepSummary?>(value)
}
