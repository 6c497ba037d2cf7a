/*
 * Renders one lazy-grid cell for the item at the given index as a HistoryItem, binding the shared
 * click handler to that item through CalendarItemClick.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.ixlanor.watch.workout.DailyGoalsProgressItem

class CalendarItemsContent(internal val items: List<DailyGoalsProgressItem>, internal val selected: SelectedItemState?, internal val onClick: Function3<DailyGoalsProgressItem, Offset, IntSize, Unit>) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    public override fun invoke(p1: LazyGridItemScope, p2: Int, p3: Composer, p4: Int) {
        var p4: Int = p4
        // Mark the scope and index parameters as changed or unchanged
        if (p4.and(6) == 0) {
            // If the caller left the scope bits empty, the composer decides: 4 means changed and 2
            // means unchanged.
            p4 = p4.or((if (p3.changed(p1)) 4 else 2))
        }
        if (p4.and(48) == 0) {
            p4 = p4.or((if (p3.changed(p2)) 32 else 16))
        }
        // Scope 2 plus index 16 plus the 128 bit gives 146, so the body may be skipped.
        if (p3.shouldExecute(p4.and(147) != 146, p4.and(1))) {
            val item: DailyGoalsProgressItem = items.get(p2)
            p3.startReplaceGroup(382332245)
            // With no selection, null is passed in place of the selected data.
            HistoryItem(null, item, 6, 3, selected?.data, false, CalendarItemClick(onClick, item), p3, 229824, 1)
            p3.endReplaceGroup()
        } else {
            p3.skipToGroupEnd()
        }
    }
}
