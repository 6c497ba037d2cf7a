/*
 * Binds one calendar item to a shared click handler, so a per-item callback that gets only the tap
 * offset and size forwards all three.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.ixlanor.watch.workout.DailyGoalsProgressItem

internal class CalendarItemClick(internal val onClick: Function3<DailyGoalsProgressItem, Offset, IntSize, Unit>, internal val item: DailyGoalsProgressItem) : Function2<Offset, IntSize, Unit> {
    public override fun invoke(offset: Offset, size: IntSize) {
        onClick.invoke(item, offset, size)
    }
}
