/*
 * Registers the habit tracker with its name and icon, and opens HabitTrackerFragment for a slot.
 * The behaviour is made in initBehaviour.
 */
package com.ixlanor.secondo.behaviour.habittracker

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

/** The habit tracker: presses count towards the habit's goal. */
class HabitTrackerPlugin : BehaviourPlugin<HabitTracker> {
    override val type: String = HabitTracker.TYPE
    override val nameId: Int = R.string.behaviour_name_habit_tracker
    override val iconResourceId: Int = R.drawable.ic_habit_tracker
    /**
     * Reading this before initBehaviour has run throws UninitializedPropertyAccessException.
     */
    override lateinit var behaviour: HabitTracker

    override fun initBehaviour(context: Context) {
        behaviour = HabitTracker()
    }

    override fun createFragment(slot: Slot): Fragment = HabitTrackerFragment.newInstance(slot, type)
}
