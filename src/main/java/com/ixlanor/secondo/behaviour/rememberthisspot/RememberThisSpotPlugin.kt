/*
 * Registers remember this spot as a plugin that always asks for both location permissions.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.PermissionProvider
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp

/** Remember this spot: a press saves where the phone is, with its address, to the saved spots. */
class RememberThisSpotPlugin : BehaviourPlugin<RememberThisSpotFwApp> {
    override val type: String = RememberThisSpotFwApp.TYPE
    override val nameId: Int = R.string.behaviour_name_remember_this_spot
    override val iconResourceId: Int = R.drawable.ic_remember_this_spot
    override lateinit var behaviour: RememberThisSpotFwApp

    override fun initBehaviour(context: Context) {
        // The lambda holds the context given to initBehaviour and answers true only when neither
        // permission is missing. It checks afresh on each call, so it reflects permissions granted
        // later.
        behaviour = RememberThisSpotFwApp(checkPermissions = { PermissionProvider.filterMissingPermissions(LOCATION_PERMISSIONS, context).isEmpty() })
    }

    override fun createFragment(slot: Slot): Fragment = RememberThisSpotFragment.newInstance(slot, type)

    /**
     * Always required, unlike IFTTT, which asks only while location is enabled.
     */
    override fun requiredPermissions(): Array<String> = LOCATION_PERMISSIONS

    private companion object {
        val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
