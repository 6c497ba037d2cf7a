/*
 * Registers the watch battery behaviour with its name, icon and screen.
 */
package com.ixlanor.secondo.behaviour.watchbattery

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot

/**
 * The watch's battery level on a dial of the watch.
 */
class WatchBatteryPlugin : BehaviourPlugin<WatchBattery> {
    private lateinit var watchBattery: WatchBattery
    override val type: String = WatchBattery.TYPE
    override val nameId: Int = R.string.watch_battery
    override val iconResourceId: Int = R.drawable.ic_watch_battery

    /**
     * Lazy, so the first successful read after initBehaviour fixes the value. A read before
     * initBehaviour throws, because watchBattery is still uninitialised, and a later initBehaviour
     * no longer changes what behaviour returns.
     */
    override val behaviour: WatchBattery by lazy { watchBattery }

    override fun initBehaviour(context: Context) {
        watchBattery = WatchBattery()
    }

    override fun createFragment(slot: Slot): BaseDetailsFragment = WatchBatteryFragment.newInstance(slot)
}
