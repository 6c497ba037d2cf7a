/*
 * Turns a year-grid index into the content type of the list item at that index, through the given
 * function.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import com.ixlanor.watch.workout.DailyGoalsProgressItem

class CalendarYearItemsContentType(internal val contentType: Function1<DailyGoalsProgressItem, Any?>, internal val items: List<DailyGoalsProgressItem>) : Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
