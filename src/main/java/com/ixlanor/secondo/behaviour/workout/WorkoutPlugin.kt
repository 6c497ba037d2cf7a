/*
 * Registers the display watch's workout app as a behaviour. initBehaviour creates a new
 * WorkoutApp, and WorkoutFragment serves as its screen.
 */
package com.ixlanor.secondo.behaviour.workout

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.WorkoutApp

/** The display watch's workout app, which the user can make the watch's quick action. */
class WorkoutPlugin : BehaviourPlugin<WorkoutApp> {
    override val type: String = WorkoutApp.TYPE
    override val nameId: Int = R.string.workout
    override val iconResourceId: Int = R.drawable.logo_workout_pascal_rev_b
    /**
     * Unset until initBehaviour; earlier reads throw UninitializedPropertyAccessException.
     */
    override lateinit var behaviour: WorkoutApp

    override fun initBehaviour(context: Context) {
        behaviour = WorkoutApp()
    }

    override fun createFragment(slot: Slot): Fragment = WorkoutFragment.newInstance(slot)
}
