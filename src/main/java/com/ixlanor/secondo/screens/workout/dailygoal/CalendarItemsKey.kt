/*
 * Turns a grid index into the per-item key of the list entry there; an out-of-range index throws.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import com.ixlanor.watch.workout.DailyGoalsProgressItem

class CalendarItemsKey(internal val key: Function1<DailyGoalsProgressItem, Any>, internal val items: List<DailyGoalsProgressItem>) : Function1<Int, Any> {
    public override fun invoke(index: Int): Any = key.invoke(items.get(index))
}
