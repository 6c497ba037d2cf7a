/*
 * Plugs the date dial into the app. initBehaviour must run before behaviour is first read, because
 * the lazy getter reads the lateinit field and throws if it is still unset.
 */
package com.ixlanor.secondo.behaviour.date

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot

/**
 * The date on a dial of the watch.
 */
class DatePlugin : BehaviourPlugin<Date> {
    private lateinit var date: Date
    override val type: String = Date.TYPE
    override val nameId: Int = R.string.date
    override val iconResourceId: Int = R.drawable.ic_date

    /**
     * lazy keeps the first Date it returns, so a later initBehaviour call creates a Date that
     * behaviour no longer hands out.
     */
    override val behaviour: Date by lazy { date }

    override fun initBehaviour(context: Context) {
        date = Date()
    }

    override fun createFragment(slot: Slot): BaseDetailsFragment = DateFragment.newInstance(slot)
}
