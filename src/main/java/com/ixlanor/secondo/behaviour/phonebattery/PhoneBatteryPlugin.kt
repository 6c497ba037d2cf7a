/*
 * Registers the phone battery dial as a plugin.
 */
package com.ixlanor.secondo.behaviour.phonebattery

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot

/**
 * The phone's battery level on a dial of the watch.
 */
class PhoneBatteryPlugin : BehaviourPlugin<PhoneBattery> {
    private lateinit var phoneBattery: PhoneBattery
    override val type: String = PhoneBattery.TYPE
    override val nameId: Int = R.string.behaviour_name_phone_battery
    override val iconResourceId: Int = R.drawable.ic_phone_battery

    /**
     * Lazy, so behaviour is fixed at its first read to the PhoneBattery that initBehaviour made.
     * Reading it before initBehaviour throws, and a later initBehaviour no longer changes it.
     */
    override val behaviour: PhoneBattery by lazy { phoneBattery }

    override fun initBehaviour(context: Context) {
        phoneBattery = PhoneBattery()
    }

    override fun createFragment(slot: Slot): BaseDetailsFragment = PhoneBatteryFragment.newInstance(slot)
}
