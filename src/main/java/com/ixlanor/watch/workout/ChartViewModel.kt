package com.ixlanor.watch.workout

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.device.StringsBackend
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.provider.hourMinuteFormat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * What the view models of the health charts share: the texts of their markers and the period that a history screen
 * shows, moved by its tab and its previous and next arrows.
 */
open class ChartViewModel {
    protected val stringsBackend: StringsBackend get() = ServiceLocator.stringsBackend

    private val state = MutableStateFlow(stateOf(HistoryPeriodTab.Week, TimePeriod.week(), hasEarlier = false))

    /** The history screen's tab, period and texts. */
    val historyState: StateFlow<HistoryState> = state.asStateFlow()

    /** The marker text of a bar of a history chart: its day, or its month on the year tab. */
    fun markerHistoryFormatter(tab: HistoryPeriodTab): (Long) -> String =
        formatterOf(if (tab == HistoryPeriodTab.Year) "MMMM yyyy" else "EEEE d MMMM")

    fun markerLastWeekFormatter(): (Long) -> String = markerHistoryFormatter(HistoryPeriodTab.Week)

    /** The marker text of a half-hour bar of today: its start time. */
    fun markerTodayFormatter(): (Long) -> String = formatterOf(hourMinuteFormat)

    /** The x-axis label of a bar on [tab]: the weekday's letter, the day of the month, the month's letter. */
    fun axisFormatter(tab: HistoryPeriodTab): DateFormatter = stringsBackend.createDateFormatter(
        when (tab) {
            HistoryPeriodTab.Week -> "EEEEE"
            HistoryPeriodTab.Month -> "d"
            HistoryPeriodTab.Year -> "MMMMM"
        },
    )

    /** Whether there is data before [period], so that the previous arrow works. */
    protected open suspend fun hasDataBefore(period: TimePeriod): Boolean = false

    /** Shows the current period of [tab]. */
    suspend fun selectTab(tab: HistoryPeriodTab) {
        val period = when (tab) {
            HistoryPeriodTab.Week -> TimePeriod.week()
            HistoryPeriodTab.Month -> TimePeriod.month()
            HistoryPeriodTab.Year -> TimePeriod.year()
        }
        show(tab, period)
    }

    /** Shows the period before the one shown. */
    suspend fun previous() = move(-1)

    /** Shows the period after the one shown. */
    suspend fun next() = move(1)

    private suspend fun move(steps: Int) {
        val current = state.value
        val zone = TimeZone.currentSystemDefault()
        val unit = when (current.historyTab) {
            HistoryPeriodTab.Week -> DateTimeUnit.WEEK
            HistoryPeriodTab.Month -> DateTimeUnit.MONTH
            HistoryPeriodTab.Year -> DateTimeUnit.YEAR
        }
        val start = if (steps < 0) current.timePeriod.start.minus(-steps, unit, zone) else current.timePeriod.start.plus(steps, unit, zone)
        val period = when (current.historyTab) {
            HistoryPeriodTab.Week -> TimePeriod.week(start)
            HistoryPeriodTab.Month -> TimePeriod.month(start)
            HistoryPeriodTab.Year -> TimePeriod.year(start)
        }
        show(current.historyTab, period)
    }

    private suspend fun show(tab: HistoryPeriodTab, period: TimePeriod) {
        state.value = stateOf(tab, period, hasDataBefore(period))
    }

    private fun stateOf(tab: HistoryPeriodTab, period: TimePeriod, hasEarlier: Boolean): HistoryState {
        val last = period.endTs - 1
        val text = when (tab) {
            HistoryPeriodTab.Week -> "${formatterOf("d MMM")(period.startTs)} - ${formatterOf("d MMM")(last)}"
            HistoryPeriodTab.Month -> formatterOf("MMMM")(period.startTs)
            HistoryPeriodTab.Year -> formatterOf("yyyy")(period.startTs)
        }
        return HistoryState(
            historyTab = tab,
            dateFormatter = axisFormatter(tab),
            timePeriod = period,
            dateTimeHeaderText = if (tab == HistoryPeriodTab.Year) "" else formatterOf("yyyy")(period.startTs),
            dateTimeText = text,
            isPrevDateClickable = hasEarlier,
            isNextDateClickable = period.end < TimePeriod.day().end,
        )
    }

    private fun formatterOf(format: String): (Long) -> String {
        val formatter = stringsBackend.createDateFormatter(format)
        return { formatter.format(it) }
    }
}
