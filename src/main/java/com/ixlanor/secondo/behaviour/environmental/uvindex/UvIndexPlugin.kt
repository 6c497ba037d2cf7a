/*
 * Provides the UV index behaviour: its type key, name and icon resources, what's-new badge state,
 * the location permissions it needs and a details fragment for each slot. initBehaviour must run
 * before behaviour is first read, since behaviour is built from the uvindex field that
 * initBehaviour sets.
 */
package com.ixlanor.secondo.behaviour.environmental.uvindex

import android.Manifest.permission
import android.content.Context
import android.os.Build
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.watch.Slot
import com.ixlanor.watch.storage.WhatsNewFeature

class UvIndexPlugin : BehaviourPlugin<UvIndex> {
    private lateinit var uvindex: UvIndex
    override val type: String = "UVIndex"
    override val nameId: Int = R.string.uv_index_name
    override val iconResourceId: Int = R.drawable.ic_uv
    /**
     * The lazy delegate reads uvindex once and keeps that instance, so a later initBehaviour call
     * does not change what behaviour returns. Reading it before initBehaviour throws
     * UninitializedPropertyAccessException.
     */
    override val behaviour: UvIndex by lazy {
        uvindex
    }

    override fun isNew() = WhatsNewBadgeProvider.showUvIndex

    override fun acceptNewFeature() {
        WhatsNewBadgeProvider.markAsSeen(WhatsNewFeature.UVIndex)
    }

    override fun initBehaviour(context: Context) {
        uvindex = UvIndex()
    }

    override fun requiredPermissions(): Array<String> {
        // Background location is requested only when the API level is exactly Q (29). Every other
        // level gets only fine and coarse location.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            arrayOf(
                permission.ACCESS_FINE_LOCATION,
                permission.ACCESS_COARSE_LOCATION,
                permission.ACCESS_BACKGROUND_LOCATION,
            )
        } else {
            arrayOf(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION)
        }
    }

    override fun createFragment(slot: Slot): BaseDetailsFragment {
        return UvIndexFragment.newInstance(slot)
    }
}
