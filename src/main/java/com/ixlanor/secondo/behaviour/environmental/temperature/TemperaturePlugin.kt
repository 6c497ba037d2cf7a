/*
 * Registers the temperature feature with its name, icon, new-feature badge, location permissions
 * and the details fragment it opens for a slot. The behaviour itself is made in initBehaviour.
 */
package com.ixlanor.secondo.behaviour.environmental.temperature

import android.Manifest.permission
import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot
import com.ixlanor.watch.storage.WhatsNewFeature

class TemperaturePlugin : BehaviourPlugin<Temperature> {
    private lateinit var temperature: Temperature
    override val type: String = Temperature.TYPE
    override val nameId: Int = R.string.temperature_name
    override val iconResourceId: Int = R.drawable.ic_temperature

    /**
     * Read lazily from the lateinit field: reading it before initBehaviour throws
     * UninitializedPropertyAccessException, and after the first read it keeps that instance even
     * if initBehaviour runs again.
     */
    override val behaviour: Temperature by lazy { temperature }

    override fun isNew() = WhatsNewBadgeProvider.showTemperature

    override fun acceptNewFeature() {
        WhatsNewBadgeProvider.markAsSeen(WhatsNewFeature.Temperature)
    }

    override fun initBehaviour(context: Context) {
        temperature = Temperature()
    }

    /** The temperature is of where the phone is. */
    override fun requiredPermissions(): Array<String> = arrayOf(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION)

    override fun createFragment(slot: Slot): BaseDetailsFragment = TemperatureFragment.newInstance(slot)
}
