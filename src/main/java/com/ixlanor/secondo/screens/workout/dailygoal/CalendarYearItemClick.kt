/*
 * Binds one year-calendar item to the shared click handler, forwarding it with the tap offset and
 * size the per-item callback receives.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.ixlanor.watch.workout.DailyGoalsProgressItem

internal class CalendarYearItemClick(internal val onClick: Function3<DailyGoalsProgressItem, Offset, IntSize, Unit>, internal val item: DailyGoalsProgressItem) : Function2<Offset, IntSize, Unit> {
    public override fun invoke(offset: Offset, size: IntSize) {
        onClick.invoke(item, offset, size)
    }
}
