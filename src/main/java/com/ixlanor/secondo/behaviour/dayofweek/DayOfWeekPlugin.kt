/*
 * Plugs the day-of-week dial into the app. initBehaviour must run before behaviour is first read,
 * because the lazy getter reads the lateinit field and throws if it is still unset.
 */
package com.ixlanor.secondo.behaviour.dayofweek

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot

/**
 * The day of the week on a dial of the watch.
 */
class DayOfWeekPlugin : BehaviourPlugin<DayOfWeek> {
    private lateinit var dayOfWeek: DayOfWeek
    override val type: String = DayOfWeek.TYPE
    override val nameId: Int = R.string.day_of_week
    override val iconResourceId: Int = R.drawable.ic_day_of_week

    /**
     * lazy keeps the first DayOfWeek it returns, so a later initBehaviour call creates an object
     * that behaviour no longer hands out.
     */
    override val behaviour: DayOfWeek by lazy { dayOfWeek }

    override fun initBehaviour(context: Context) {
        dayOfWeek = DayOfWeek()
    }

    override fun createFragment(slot: Slot): BaseDetailsFragment = DayOfWeekFragment.newInstance(slot)
}
