/*
 * Registers stop time as a plugin. initBehaviour creates the StopTime held in the lateinit
 * behaviour, so behaviour must not be read before it runs, and createFragment opens the stop time
 * details for a slot.
 */
package com.ixlanor.secondo.behaviour.stoptime

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.stoptime.StopTime

/** Stop time, a labs feature of the crown. */
class StopTimePlugin : BehaviourPlugin<StopTime> {
    override val type: String = StopTime.TYPE
    override val nameId: Int = R.string.behaviour_name_stoptime
    override val iconResourceId: Int = R.drawable.ic_stop_time
    override lateinit var behaviour: StopTime

    override fun initBehaviour(context: Context) {
        behaviour = StopTime()
    }

    override fun createFragment(slot: Slot): Fragment = StopTimeFragment.newInstance(slot)
}
