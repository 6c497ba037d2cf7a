/*
 * Registers the world-time behaviour as a plugin: initBehaviour builds the WorldTime instance,
 * behaviour hands it out through a cached lazy, and createFragment supplies the screen for a given
 * slot.
 */
package com.ixlanor.secondo.behaviour.time

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.BuildConfig
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.worldtime.WorldTime

class WorldTimePlugin : BehaviourPlugin<WorldTime> {

    private lateinit var time: WorldTime

    // Resolved on first access and cached; requires initBehaviour to have run first
    private val lazyBehaviour by lazy { time }

    override val behaviour: WorldTime get() = lazyBehaviour

    override val type = "world_time"

    override val nameId = R.string.second_time

    override val iconResourceId get() = if (BuildConfig.IS_BEANS_APP) R.drawable.ic_world_time_beans else R.drawable.ic_second_time

    override fun initBehaviour(context: Context) {
        // Once behaviour has been read, calling this again replaces the field, but behaviour keeps
        // returning the first cached instance.
        time = WorldTime()
    }

    /**
     * The slot is passed to the fragment factory.
     */
    override fun createFragment(slot: Slot) = WorldTimeFragment.newInstance(slot)
}
