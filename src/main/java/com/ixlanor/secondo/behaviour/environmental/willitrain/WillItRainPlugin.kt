/*
 * Registers the will-it-rain feature with its name, icon, new-feature badge, location permissions
 * and the details fragment it opens for a slot. The behaviour itself is made in initBehaviour.
 */
package com.ixlanor.secondo.behaviour.environmental.willitrain

import android.Manifest.permission
import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot
import com.ixlanor.watch.storage.WhatsNewFeature

class WillItRainPlugin : BehaviourPlugin<WillItRain> {
    private lateinit var willItRain: WillItRain
    override val type: String = WillItRain.TYPE
    override val nameId: Int = R.string.will_it_rain_name
    override val iconResourceId: Int = R.drawable.ic_rain

    /**
     * Read lazily from the lateinit field: reading it before initBehaviour throws
     * UninitializedPropertyAccessException, and after the first read it keeps that instance.
     */
    override val behaviour: WillItRain by lazy { willItRain }

    override fun isNew() = WhatsNewBadgeProvider.showWillItRain

    override fun acceptNewFeature() {
        WhatsNewBadgeProvider.markAsSeen(WhatsNewFeature.WillItRain)
    }

    override fun initBehaviour(context: Context) {
        willItRain = WillItRain()
    }

    /** The forecast is of where the phone is. */
    override fun requiredPermissions(): Array<String> = arrayOf(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION)

    override fun createFragment(slot: Slot): BaseDetailsFragment = WillItRainFragment.newInstance(slot)
}
