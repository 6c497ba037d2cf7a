package com.ixlanor.secondo.behaviour.steps

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot

/**
 * The share of the daily step goal walked today, on a dial of the watch.
 */
class StepsPlugin : BehaviourPlugin<Steps> {
    private lateinit var steps: Steps
    override val type: String = Steps.TYPE
    override val nameId: Int = R.string.daily_hundred
    override val iconResourceId: Int = R.drawable.ic_daily_hundred

    override val behaviour: Steps by lazy { steps }

    override fun initBehaviour(context: Context) {
        steps = Steps()
    }

    override fun createFragment(slot: Slot): BaseDetailsFragment = StepsFragment.newInstance(slot)
}
