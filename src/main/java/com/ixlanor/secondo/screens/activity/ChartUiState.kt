/*
 * Immutable state for a chart: year and period labels, step bar entries, previous/next date
 * clickability, the selected period tab and a theme.
 */
package com.ixlanor.secondo.screens.activity

import com.ixlanor.commonui.TimePeriodTab
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.theme.ChartTheme

/**
 * Defaults describe an empty Week chart with both date controls disabled and the no-data text
 * shown.
 */
data class ChartUiState(
    val yearLabel: String = "",
    val timePeriodLabel: String = "",
    val stepEntries: List<BarEntry> = emptyList(),
    val isPrevDateClickable: Boolean = false,
    val isNextDateClickable: Boolean = false,
    val showNoDataText: Boolean = true,
    val timePeriodTab: TimePeriodTab = TimePeriodTab.Week,
    val theme: ChartTheme = getChartViewTheme()
)
