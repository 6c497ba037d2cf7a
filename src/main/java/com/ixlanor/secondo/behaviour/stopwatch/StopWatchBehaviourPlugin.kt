/*
 * Registers the stopwatch as a plugin. initBehaviour creates the Stopwatch held in the lateinit
 * behaviour, which must not be read before then, and createFragment opens the stopwatch details
 * for a slot.
 */
package com.ixlanor.secondo.behaviour.stopwatch

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

/** The stopwatch that the crown switches the watch to. */
class StopWatchBehaviourPlugin : BehaviourPlugin<Stopwatch> {
    override val type: String = Stopwatch.TYPE
    override val nameId: Int = R.string.stopwatch_title
    override val iconResourceId: Int = R.drawable.ic_stopwatch
    override lateinit var behaviour: Stopwatch

    override fun initBehaviour(context: Context) {
        behaviour = Stopwatch()
    }

    override fun createFragment(slot: Slot): Fragment = StopwatchFragment.newInstance(slot)
}
