package com.ixlanor.secondo.behaviour.habittracker

import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction

/** A labs feature: a press counts one more time the habit was done, once the habit is set up. */
class HabitTracker : Pusher {
    override val type: String = TYPE
    override val analyticsName: String = "habit_tracker"

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override fun execute(action: ButtonAction): Boolean {
        if (action != ButtonAction.Press || !HabitTrackerProvider.onboardingDone) return false
        // A press in a new day, week or month counts from zero.
        HabitTrackerProvider.checkResetInterval()
        HabitTrackerProvider.addCount(1)
        return true
    }

    companion object {
        const val TYPE = "HabitTracker"
    }
}
