/*
 * Shows a debug screen that draws an elevation chart from a view model's entries and lets the user
 * regenerate them with random data. onCreate reads the detail-screen flag that newInstance stores
 * in the arguments, before any content is composed. The content collects the entries flow into
 * state and recomputes the gain label on each change. It then passes the entries, measurement,
 * gain and theme to the chart inside DebugLineChartScreen. Entries whose value is not Known are
 * dropped before the gain is summed, so Known values 10, 15, 12, 20 give 5 + 0 + 8 = 13 m.
 */
package com.ixlanor.secondo.screens.debugsettings.graphs

import android.os.Bundle
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.secondo.widget.compose.ElevationDetailChartView
import com.ixlanor.watch.graphs.Known
import kotlinx.coroutines.launch

/**
 * Argument key: newInstance writes it and onCreate reads it back.
 */
private const val IS_DETAIL_SCREEN = "is_detail_screen"

class DebugElevationChart : ComposeFragment() {

    override val name: String
        get() = "DebugElevationChart"

    /**
     * Defaults to true, so a fragment with no arguments takes the detail branch.
     */
    private var isDetailScreen = true

    companion object {
        fun newInstance(data: Boolean): DebugElevationChart {
            val fragment = DebugElevationChart()
            val args = Bundle().also {
                it.putBoolean(IS_DETAIL_SCREEN, data)
            }
            fragment.arguments = args
            return fragment
        }
    }

    @Composable
    override fun ComposeContent() {
        // Remembered so that recomposition keeps one view model and one entries flow instead of
        // building new ones.
        val viewModel = remember { DebugElevationViewModel() }

        // Until the flow emits, entries is empty and the gain label reads 0 m.
        val entries by remember { viewModel.entries }.collectAsState(initial = emptyList())
        val coroutineScope = rememberCoroutineScope()
        val measurement = remember { ProviderFactory.watch.fitness().profile.measurement }
        val theme = remember { getChartViewTheme() }
        // The metres climbed: the rises from each point to the next.
        val elevationGain = "${entries.mapNotNull { (it.lineChartValue as? Known)?.value }.zipWithNext { a, b -> (b - a).coerceAtLeast(0) }.sum()} m"
        DebugLineChartScreen(
            onRandomizeData = { randomNum, randomNumMax ->
                coroutineScope.launch {
                    viewModel.randomizeData(randomNum, randomNumMax)
                }
            },
            onBack = { mainController.goBack() },
            debuggedWidget = {
                if (isDetailScreen) {
                    ElevationDetailChartView(
                        modifier = Modifier
                            .height(180.dp)
                            .padding(8.dp),
                        entries = entries,
                        measurement = measurement,
                        elevationGain = elevationGain,
                        theme = theme,
                    )
                } else {
                    ElevationDetailChartView(
                        modifier = Modifier
                            .height(180.dp)
                            .padding(8.dp),
                        entries = entries,
                        measurement = measurement,
                        elevationGain = elevationGain,
                        theme = theme,
                    )
                }
            },
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // getBoolean returns false when a non-null bundle lacks the key.
            isDetailScreen = it.getBoolean(IS_DETAIL_SCREEN)
        }
    }
}
