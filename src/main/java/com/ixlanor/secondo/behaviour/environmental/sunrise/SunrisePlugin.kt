/*
 * Registers the sunrise/sunset behaviour: its type key, name, icon, detail fragment, what's-new
 * badge state and location permissions. initBehaviour must run before behaviour is first read,
 * because the lazy delegate reads the lateinit field and throws if it is unset. After the first
 * read, later initBehaviour calls no longer change what behaviour returns.
 */
package com.ixlanor.secondo.behaviour.environmental.sunrise

import android.Manifest
import android.content.Context
import android.os.Build
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot
import com.ixlanor.watch.storage.WhatsNewFeature

class SunrisePlugin : BehaviourPlugin<Sunrise> {

    /**
     * Must match the TYPE that SunriseFragment.newInstance puts in its arguments.
     */
    override val type: String = "SunriseSunset"
    override val nameId: Int = R.string.sunrise_sunset_name
    override val iconResourceId: Int = R.drawable.ic_sunrise_sundown

    override fun createFragment(slot: Slot): BaseDetailsFragment = SunriseFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        sunrise = Sunrise()
    }

    private lateinit var sunrise: Sunrise

    override val behaviour: Sunrise by lazy {
        sunrise
    }

    override fun isNew(): Boolean {
        return WhatsNewBadgeProvider.showSunriseSunset
    }

    override fun acceptNewFeature() {
        WhatsNewBadgeProvider.markAsSeen(WhatsNewFeature.SunriseSunset)
    }

    override fun requiredPermissions(): Array<String>? {
        // Only on API level 29 exactly is background location requested as well; every other level
        // asks just for fine and coarse location.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )
        }
    }
}
