/*
 * Renders one year-grid cell for the item at the given index as a HistoryItem, passing true and
 * different numbers from the month grid, with clicks bound through CalendarYearItemClick.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.ixlanor.watch.workout.DailyGoalsProgressItem

class CalendarYearItemsContent(internal val items: List<DailyGoalsProgressItem>, internal val selected: SelectedItemState?, internal val onClick: Function3<DailyGoalsProgressItem, Offset, IntSize, Unit>) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    public override fun invoke(p1: LazyGridItemScope, p2: Int, p3: Composer, p4: Int) {
        var p4: Int = p4
        // Mark the scope and index parameters as changed or unchanged
        if (p4.and(6) == 0) {
            p4 = p4.or((if (p3.changed(p1)) 4 else 2))
        }
        if (p4.and(48) == 0) {
            // The index gets the same check, recorded as 32 for changed or 16 for unchanged.
            p4 = p4.or((if (p3.changed(p2)) 32 else 16))
        }
        if (p3.shouldExecute(p4.and(147) != 146, p4.and(1))) {
            val item: DailyGoalsProgressItem = items.get(p2)
            // A replace group keyed by this constant wraps the item call, so its slot entries are
            // swapped as a unit.
            p3.startReplaceGroup(-1398646948)
            HistoryItem(null, item, 12, 5, selected?.data, true, CalendarYearItemClick(onClick, item), p3, 229824, 1)
            p3.endReplaceGroup()
        } else {
            // When nothing changed, the composer skips this group's content.
            p3.skipToGroupEnd()
        }
    }
}
