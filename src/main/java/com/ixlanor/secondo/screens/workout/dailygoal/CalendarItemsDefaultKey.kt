package com.ixlanor.secondo.screens.workout.dailygoal

// Default content type: null for every item.
object CalendarItemsDefaultKey : Function1<Any?, Nothing?> {
    /**
     * The argument is ignored, so non-null input still gives null.
     */
    public override fun invoke(item: Any?): Nothing? = null
}
