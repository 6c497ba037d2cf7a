/*
 * Registers the timer behaviour with its name and icon, creates a fresh Timer in initBehaviour,
 * and opens TimerFragment as its screen.
 */
package com.ixlanor.secondo.behaviour.timer

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

/** The timer that the crown switches the watch to. */
class TimerPlugin : BehaviourPlugin<Timer> {
    override val type: String = Timer.TYPE
    override val nameId: Int = R.string.timer_title
    override val iconResourceId: Int = R.drawable.ic_timer
    /**
     * Set by initBehaviour; reading it before then throws.
     */
    override lateinit var behaviour: Timer

    override fun initBehaviour(context: Context) {
        behaviour = Timer()
    }

    override fun createFragment(slot: Slot): Fragment = TimerFragment.newInstance(slot)
}
