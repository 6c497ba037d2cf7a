package com.ixlanor.watch.workout

import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.fitness.TimePeriod

/**
 * Where a history screen stands: the tab, the [timePeriod] it shows and its texts. The header is the year of a week or
 * month; the previous arrow works while there is data before the period, the next one up to the current period.
 */
data class HistoryState(
    val historyTab: HistoryPeriodTab,
    val dateFormatter: DateFormatter,
    val timePeriod: TimePeriod = TimePeriod.none(),
    val dateTimeHeaderText: String = "",
    val dateTimeText: String = "",
    val isPrevDateClickable: Boolean = false,
    val isNextDateClickable: Boolean = false,
)
