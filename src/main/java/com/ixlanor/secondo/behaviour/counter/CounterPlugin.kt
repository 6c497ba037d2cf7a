/*
 * Plugs the counter behaviour in by giving its type, name and icon, building a Counter in
 * initBehaviour and creating a CounterFragment for a slot.
 */
package com.ixlanor.secondo.behaviour.counter

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class CounterPlugin : BehaviourPlugin<Counter> {

    override val type: String = Counter.TYPE
    override val nameId: Int = R.string.behaviour_name_counter
    override val iconResourceId: Int = R.drawable.ic_counter
    private lateinit var counter: Counter
    /**
     * Reading behaviour before initBehaviour throws, since counter is lateinit; the first value
     * read is then cached by lazy.
     */
    override val behaviour: Counter by lazy { counter }

    override fun createFragment(slot: Slot): Fragment {
        return CounterFragment.newInstance(slot)
    }

    override fun initBehaviour(context: Context) {
        counter = Counter()
    }
}
