package com.ixlanor.secondo.behaviour.workout

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.WorkoutApp

/** The display watch's workout app, which the user can make the watch's quick action. */
class WorkoutPlugin : BehaviourPlugin<WorkoutApp> {
    override val type: String = WorkoutApp.TYPE
    override val nameId: Int = R.string.workout
    override val iconResourceId: Int = R.drawable.logo_workout_pascal_rev_b
    override lateinit var behaviour: WorkoutApp

    override fun initBehaviour(context: Context) {
        behaviour = WorkoutApp()
    }

    override fun createFragment(slot: Slot): Fragment = WorkoutFragment.newInstance(slot)

    companion object {
        /** The workout app is turned on or off as the watch's quick action. */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun onEnabledChanged(plugin: WorkoutPlugin, context: Context, enabled: Boolean) {
            val behaviours = ProviderFactory.watch.watchManager.behaviours
            if (enabled) behaviours.setQuickAction(plugin.behaviour) else behaviours.removeQuickAction(plugin.behaviour)
        }
    }
}
