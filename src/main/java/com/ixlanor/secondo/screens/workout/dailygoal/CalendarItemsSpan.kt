/*
 * Turns a grid index into the span of the list entry at that index, so span rules can be written
 * against items instead of positions.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ixlanor.watch.workout.DailyGoalsProgressItem

class CalendarItemsSpan(internal val span: Function2<LazyGridItemSpanScope, DailyGoalsProgressItem, GridItemSpan>, internal val items: List<DailyGoalsProgressItem>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    public override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span.invoke(scope, items.get(index))
}
