package com.ixlanor.secondo.screens.workout.heartrate

import android.icu.text.RelativeDateTimeFormatter
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.currentUtcInstant
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.workout.HeartRateViewModel
import com.ixlanor.watch.workout.HeartrateMetricItem
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit

class WorkoutHeartRateDetailFragment : ComposeFragment(), Dismissible {

    override val name: String = "WorkoutHeartRateDetailFragment"

    @Composable
    override fun ComposeContent() {
        // Remembered so recomposition keeps one view model and does not restart the flows.
        val viewModel = remember { HeartRateViewModel(ProviderFactory.watch.fitness()) }
        // The today flow starts from an empty summary, so the screen has data before the first
        // emission; the other flows start from null.
        val heartRateState by remember { viewModel.observeTodayHeartRateData() }.collectAsStateWithLifecycle(emptyHeartRateSummary)
        val heartRateDataLastWeek by remember { viewModel.observeLastWeekHeartRateData() }.collectAsStateWithLifecycle(null)
        val heartRateDataLastMonth by remember { viewModel.observeLastMonthRestingHeartRateData() }.collectAsStateWithLifecycle(null)
        val liveHeartRate by remember { viewModel.observeLiveHeartRateData() }.collectAsStateWithLifecycle(null)
        val liveHeartRateState = remember { mutableStateOf(LiveHeartRateState()) }

        // Re-runs whenever a new live reading arrives, null included, so the text and connection
        // flag follow the latest emission.
        LaunchedEffect(liveHeartRate) {
            val (heartRateText, liveHeartTimestamp, isConnected) = formatLiveHeartRateText(liveHeartRate)
            liveHeartRateState.value = liveHeartRateState.value.copy(heartRateText, liveHeartTimestamp, isConnected)
        }

        HeartRateScreen(
            todayHeartRate = heartRateState,
            lastWeekHeartRate = heartRateDataLastWeek,
            lastMonthHeartRate = heartRateDataLastMonth,
            hasLiveHeartRate = liveHeartRateState.value,
            accentColor = LocalAppColorHighlight.current,
            onClickInfo = {
                IconButton(onClick = {
                        clickThrottle.handle { showGraphInfoBottomDialog(this@WorkoutHeartRateDetailFragment) }
                    }
                ) {
                    Icon(imageVector = Icons.Outlined.Info, contentDescription = Key.information_contentDescription.getAppString())
                }
            },
            onClickDailyHistory = { mainController.gotoNextFragment(WorkoutHeartRateHistoryFragment.newInstance()) },
            onClickMonthlyHistory = { mainController.gotoNextFragment(WorkoutHeartRateHistoryFragment.newInstance(true)) },
            onBack = { mainController.goBack() },
            chartTheme = remember { getChartViewTheme() },
        )
    }

    companion object {
        fun newInstance(): WorkoutHeartRateDetailFragment {
            return WorkoutHeartRateDetailFragment()
        }
    }

    private fun formatLiveHeartRateText(heartrateItem: HeartrateMetricItem?): LiveHeartRateState {
        // These defaults stand when the item is null or neither check returns anything:
        // not-available text, not connected, and the current title.
        var heartRateText: String? = Key.not_available.getAppString()
        var isConnected = false
        var liveHeartTimestamp: String? = getString(R.string.health_detail_heart_rate_current_title)
        // One instant is shared by both checks below, so the value and timestamp conditions are
        // judged against the same moment.
        val now = currentUtcInstant()

        heartrateItem?.conditionalHeartrateValue(now)?.also {
            heartRateText = it.heartrate.toString()
            isConnected = true
            liveHeartTimestamp = getString(R.string.health_detail_heart_rate_current_title)
        }

        // When a timestamp qualifies, its relative text replaces the "current" title, even if a
        // live value was also set above.
        heartrateItem?.conditionalTimestamp(now)?.also {
            // Whole minutes are truncated, so 5 min 40 s gives 5.0 and anything under a minute
            // gives 0.0. Direction.LAST phrases it as past time, such as "5 minutes ago".
            val differenceInMinutes = (now - it).toLong(DurationUnit.MINUTES).toDouble()
            liveHeartTimestamp = RelativeDateTimeFormatter.getInstance().format(
                differenceInMinutes,
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.MINUTES
            )
        }
        return LiveHeartRateState(heartRateText, liveHeartTimestamp, isConnected)
    }

    override fun dismiss(listener: OnDismissedListener) {
        // The listener fires only after the exit animation completes.
        exitCardRevealAnim(binding.root, binding.fadeOverlay, cardBounds) {
            listener.onDismissed()
        }
    }
}
