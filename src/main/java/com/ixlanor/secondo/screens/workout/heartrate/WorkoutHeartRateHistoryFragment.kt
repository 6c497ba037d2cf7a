/*
 * One fragment class serves two history charts: the heart rate range and the resting heart rate. A
 * boolean argument picks between them. The title, the data flow and the chart type all branch on
 * that same flag, so the flow and the chart always match. The base history fragment uses the view
 * model, the history flow and the chart these members supply.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import android.os.Bundle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.workout.WorkoutMetricHistoryFragment
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.ChartEntry
import com.ixlanor.watch.graphs.createHeartRateLastSevenDaysChart
import com.ixlanor.watch.graphs.createRestingHeartRateDetailChart
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.HeartRateViewModel
import com.ixlanor.watch.workout.HistoryState
import kotlinx.coroutines.flow.Flow

/** The heart rate's range a day (a month on the year tab), or with [KEY_RESTING] the resting heart rate a day. */
class WorkoutHeartRateHistoryFragment : WorkoutMetricHistoryFragment<ChartEntry>() {
    override val name: String = "WorkoutHeartRateHistoryFragment"
    /**
     * Each fragment instance builds its own view model from the watch's fitness provider when it
     * is constructed.
     */
    override val viewModel = HeartRateViewModel(ProviderFactory.watch.fitness())
    override val titleId: Int get() = if (resting) R.string.health_detail_heart_rate_resting_title else R.string.health_measurement_heart_rate_title

    /**
     * The flag is read from the arguments on every access. A fragment created without newInstance
     * has no arguments and shows the heart rate range.
     */
    private val resting: Boolean get() = arguments?.getBoolean(KEY_RESTING) ?: false

    override fun history(state: HistoryState): Flow<ChartData<out ChartEntry>> =
        if (resting) viewModel.observeRestingHeartRateHistory(state) else viewModel.observeHeartRateHistory(state)

    /**
     * The chart starts with an empty entry list, and its type follows the same flag that picks the
     * history flow.
     */
    override fun createChart(kanvas: Kanvas, theme: ChartTheme): Chart = if (resting) {
        createRestingHeartRateDetailChart(kanvas, theme.colors, theme.fonts, emptyList())
    } else {
        createHeartRateLastSevenDaysChart(kanvas, theme.colors, theme.fonts, emptyList())
    }

    companion object {
        private const val KEY_RESTING = "resting"

        /**
         * The flag is kept in the arguments Bundle rather than a field, so it survives when
         * Android recreates the fragment from its arguments.
         */
        fun newInstance(resting: Boolean = false) = WorkoutHeartRateHistoryFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_RESTING, resting) }
        }
    }
}
