package com.ixlanor.secondo.screens.workout.dailygoal

// Default content type: null for every item.
object CalendarYearItemsDefaultKey : Function1<Any?, Nothing?> {
    /**
     * The argument is ignored, so the result is always null.
     */
    public override fun invoke(item: Any?): Nothing? = null
}
