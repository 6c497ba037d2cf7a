/*
 * Chooses between the Health Connect setup and the steps chart through one remembered flag, seeded
 * from the arguments and cleared by the setup's next button or by the end of connecting. The chart
 * side reads StepsViewModel's history state and fetches a new steps flow each time that state
 * changes. It folds both into a ChartUiState on every recomposition and hands that to a chart view
 * that is built once and refreshed through its update block. Tab and arrow taps call the model in
 * a composition scope, which emits the next state and so drives the chart.
 */
package com.ixlanor.secondo.screens.activity

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.TimePeriodTab
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.workout.dailygoal.DateNavigationRow
import com.ixlanor.secondo.screens.workout.dailygoal.TimePeriodTabRow
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.Slot
import com.ixlanor.watch.graphs.createStepsLastSevenDaysChart
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.StepsViewModel
import kotlinx.coroutines.launch

/**
 * The activity of a watch without a display: its steps a day (a month's mean on the year tab) against the daily goal,
 * by week, month or year. Opened to connect Health Connect, it first shows the Health Connect setup.
 */
class ActivityFragment : ComposeFragment() {
    /**
     * MainActivity uses this as the back-stack entry name when it shows this screen, so it is also
     * the name popUntilFragment looks for.
     */
    override val name = "ActivityFragment"

    /**
     * One model per fragment instance, built from the watch that is current at construction.
     */
    private val model = StepsViewModel(ProviderFactory.watch.fitness())

    /**
     * requireArguments throws when the fragment was made without newInstance; the flag only ever
     * sets the setting to true, never back to false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opening the activity from the steps feature turns the activity on.
        if (requireArguments().getBoolean(ACTIVATE)) ProviderFactory.settingProvider.activityOnboardingCompleted = true
    }

    @Composable
    override fun ComposeContent() {
        // remember, not rememberSaveable: when the fragment's view is made again, the setup shows
        // once more whenever the argument asked for it.
        var showHealthConnect by remember { mutableStateOf(requireArguments().getBoolean(SHOW_HEALTH_CONNECT)) }
        var connecting by remember { mutableStateOf(false) }
        if (showHealthConnect) {
            HealthConnectSetupScreen(
                useSurface = false,
                isLoading = connecting,
                onBack = { mainController.goBack() },
                onNext = { showHealthConnect = false },
                onConnect = {
                    connecting = true
                    ProviderFactory.healthConnectProvider.connect(activityLauncher) {
                        // The callback takes no result here, so the setup closes and the spinner
                        // stops however the connection ended.
                        connecting = false
                        showHealthConnect = false
                    }
                },
            )
        } else {
            ActivityContent()
        }
    }

    @Composable
    private fun ActivityContent() {
        val scope = rememberCoroutineScope()
        // Runs each time ActivityContent enters composition, so coming back from the setup, or a
        // new view, starts again on the week tab.
        LaunchedEffect(Unit) { model.selectTab(HistoryPeriodTab.Week) }
        val state by model.historyState.collectAsStateWithLifecycle()
        // Keyed on state, so every new history state drops the old steps flow and starts one for
        // its period and tab; data stays null until the first emission, which means no entries and
        // the no-data text.
        val data by remember(state) {
            model.observeStepsData(state.timePeriod, state.timePeriod, state.historyTab, state.dateFormatter, model.markerHistoryFormatter(state.historyTab))
        }.collectAsStateWithLifecycle(null)
        // Read once, with no key, so a goal changed while this screen is open reaches the chart
        // only when ActivityContent is composed again.
        val goal = remember { HealthGoalsViewModel(ProviderFactory.watch.fitness()).goals.steps }
        // Rebuilt on every recomposition; the tab is carried over by constant name, so each
        // HistoryPeriodTab needs a TimePeriodTab of the same name or valueOf throws
        // IllegalArgumentException.
        val uiState = ChartUiState(
            yearLabel = state.dateTimeHeaderText,
            timePeriodLabel = state.dateTimeText,
            stepEntries = data?.entries ?: emptyList(),
            isPrevDateClickable = state.isPrevDateClickable,
            isNextDateClickable = state.isNextDateClickable,
            showNoDataText = data?.isDataEmpty ?: true,
            timePeriodTab = TimePeriodTab.valueOf(state.historyTab.name),
        )

        Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
            TopBar(
                painter = painterResource(R.drawable.ic_chevron_left),
                onClick = { mainController.goBack() },
                title = stringResource(R.string.activity),
            )
            Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                TimePeriodTabRow(
                    tabs = listOf(
                        stringResource(R.string.general_week) to HistoryPeriodTab.Week,
                        stringResource(R.string.general_month) to HistoryPeriodTab.Month,
                        stringResource(R.string.general_year) to HistoryPeriodTab.Year,
                    ),
                    onTabSelected = { scope.launch { model.selectTab(it) } },
                    selectedTab = HistoryPeriodTab.valueOf(uiState.timePeriodTab.name),
                )
                Spacer(Modifier.height(16.dp))
                DateNavigationRow(
                    yearLabel = uiState.yearLabel,
                    timePeriodLabel = uiState.timePeriodLabel,
                    nextDateClickable = uiState.isNextDateClickable,
                    prevDateClickable = uiState.isPrevDateClickable,
                    onPrevClicked = { scope.launch { model.previous() } },
                    onNextClicked = { scope.launch { model.next() } },
                )
                Spacer(Modifier.height(16.dp))
                // factory runs once per view, so the chart's colours, fonts, corner radius and
                // goal come from the first uiState; later recompositions only push the entries and
                // the no-data flag through update, which does nothing while chart is null.
                AndroidView(
                    factory = { context ->
                        ChartView(context).apply {
                            chart = createStepsLastSevenDaysChart(kanvas, uiState.theme.colors, uiState.theme.fonts, uiState.stepEntries, goal, uiState.theme.useCornerRadius)
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(220.dp),
                    update = { chartView ->
                        chartView.chart?.showNoDataText = uiState.showNoDataText
                        chartView.chart?.setData(uiState.stepEntries)
                    },
                )
            }
        }
    }

    companion object {
        /**
         * Argument keys; newInstance writes both, and the fragment reads them in onCreate and
         * ComposeContent.
         */
        private const val ACTIVATE = "activate"
        private const val SHOW_HEALTH_CONNECT = "showHealthConnect"

        /**
         * [activate] when the steps feature turns the activity on; [slot] is the steps dial it was opened from, if
         * any; [showHealthConnect] to start with the Health Connect setup.
         */
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(activate: Boolean, slot: Slot?, showHealthConnect: Boolean) = ActivityFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ACTIVATE, activate)
                putBoolean(SHOW_HEALTH_CONNECT, showHealthConnect)
            }
        }
    }
}
