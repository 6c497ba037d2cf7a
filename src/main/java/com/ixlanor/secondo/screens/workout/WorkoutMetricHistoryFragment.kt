/*
 * Base class for metric history screens built with view binding. Subclasses supply the view model,
 * the title, the chart, and a flow of chart data for each HistoryState. This class wires the tabs
 * and the arrows to the view model and renders what it emits. onCreateView must run first, because
 * it sets the lateinit binding and chart. onViewCreated then selects the week tab and, while the
 * view is started, collects historyState twice: once for headers, arrows, tab alphas and trend
 * panels, and once through flatMapLatest to feed the chart.
 */
package com.ixlanor.secondo.screens.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixlanor.secondo.databinding.FragmentGenericWorkoutMetricHistoryBinding
import com.ixlanor.secondo.databinding.HealthTrendBinding
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.utils.gone
import com.ixlanor.secondo.utils.visible
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.ChartEntry
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.ChartViewModel
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.HistoryState
import com.ixlanor.watch.workout.WorkoutPeriod
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * The history of a health metric: a week, month or year at a time in a chart, with arrows to the periods before and
 * after, and below it the trend panel of the tab (for the metrics that have trends), which [HealthTrendManager]
 * opens and closes.
 */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class WorkoutMetricHistoryFragment<T : ChartEntry> : BaseFragment() {
    /**
     * Set in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: FragmentGenericWorkoutMetricHistoryBinding
    private lateinit var chart: Chart

    protected abstract val viewModel: ChartViewModel

    /** The screen's title. */
    protected abstract val titleId: Int

    /** The chart data of the period that [state] shows. */
    protected abstract fun history(state: HistoryState): Flow<ChartData<out T>>

    /**
     * Called once per onCreateView with the chart view's Kanvas. The chart it returns is attached
     * to that view and is the one that later receives setData.
     */
    protected abstract fun createChart(kanvas: Kanvas, theme: ChartTheme): Chart

    /** Fills the trend panel of [period]; false when the metric has no trend there, and the panel stays hidden. */
    protected open suspend fun showTrend(period: WorkoutPeriod, trend: HealthTrendBinding): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGenericWorkoutMetricHistoryBinding.inflate(inflater, container, false)
        binding.tvTitle.setText(titleId)
        binding.btnBack.setOnClickListener { mainController.goBack() }
        // Each tab launches selectTab in a coroutine. Tapping the tab that is already selected
        // calls selectTab again.
        mapOf(binding.tabWeek to HistoryPeriodTab.Week, binding.tabMonth to HistoryPeriodTab.Month, binding.tabYear to HistoryPeriodTab.Year)
            .forEach { (tab, period) -> tab.setOnClickListener { lifecycleScope.launch { viewModel.selectTab(period) } } }
        binding.btnPrevious.setOnClickListener { lifecycleScope.launch { viewModel.previous() } }
        binding.btnNext.setOnClickListener { lifecycleScope.launch { viewModel.next() } }
        chart = createChart(binding.chartView.kanvas, getChartViewTheme())
        binding.chartView.chart = chart
        // The lambda reads historyState each time it is called, so HealthTrendManager gets the tab
        // shown at that moment rather than the tab at setup.
        HealthTrendManager(binding) { viewModel.historyState.value.historyTab.toWorkoutPeriod() }.initClickListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on every view creation, so a recreated view starts again on the week tab before
            // collection begins.
            viewModel.selectTab(HistoryPeriodTab.Week)
            // Both collectors are cancelled when the view stops and restarted from the current
            // state when it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The separate launch lets both collectors run side by side. Without it, this
                // collect would never return, and the chart collector below would never start.
                launch { viewModel.historyState.collect { showState(it) } }
                // flatMapLatest cancels the previous period's history flow when a new state
                // arrives, so late data from an old period never reaches the chart.
                viewModel.historyState.flatMapLatest { history(it) }.collect { data ->
                    chart.showNoDataText = data.isDataEmpty
                    chart.setData(data.entries)
                }
            }
        }
    }

    /**
     * suspend because showTrend may suspend while it fills a panel.
     */
    private suspend fun showState(state: HistoryState) {
        binding.tvPeriodHeader.text = state.dateTimeHeaderText
        binding.tvPeriod.text = state.dateTimeText
        binding.btnPrevious.isEnabled = state.isPrevDateClickable
        // A disabled arrow is both not clickable and drawn at DISABLED_ALPHA (0.3).
        binding.btnPrevious.alpha = if (state.isPrevDateClickable) 1f else DISABLED_ALPHA
        binding.btnNext.isEnabled = state.isNextDateClickable
        binding.btnNext.alpha = if (state.isNextDateClickable) 1f else DISABLED_ALPHA
        // Only the selected tab is at full alpha. The others are dimmed but stay clickable.
        binding.tabWeek.alpha = if (state.historyTab == HistoryPeriodTab.Week) 1f else DISABLED_ALPHA
        binding.tabMonth.alpha = if (state.historyTab == HistoryPeriodTab.Month) 1f else DISABLED_ALPHA
        binding.tabYear.alpha = if (state.historyTab == HistoryPeriodTab.Year) 1f else DISABLED_ALPHA
        val current = state.historyTab.toWorkoutPeriod()
        // Each state first collapses every panel's container. Only the current period's panel can
        // be visible, and only if showTrend returns true. On the Month tab, for example, week and
        // year are hidden without calling showTrend, because && stops at the period check.
        mapOf(WorkoutPeriod.WEEK to binding.trendWeek, WorkoutPeriod.MONTH to binding.trendMonth, WorkoutPeriod.YEAR to binding.trendYear)
            .forEach { (period, trend) ->
                trend.container.gone()
                if (period == current && showTrend(period, trend)) trend.root.visible() else trend.root.gone()
            }
    }

    /**
     * Maps the view model's tab to the period that trend panels and HealthTrendManager use, one to
     * one.
     */
    private fun HistoryPeriodTab.toWorkoutPeriod(): WorkoutPeriod = when (this) {
        HistoryPeriodTab.Week -> WorkoutPeriod.WEEK
        HistoryPeriodTab.Month -> WorkoutPeriod.MONTH
        HistoryPeriodTab.Year -> WorkoutPeriod.YEAR
    }

    private companion object {
        const val DISABLED_ALPHA = 0.3f
    }
}
