package com.ixlanor.secondo.behaviour.camera

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.watch.Slot
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.behaviour.types.CameraFwApp

/** The camera app of a display watch, which the user can make the watch's quick action. */
internal class CameraPlugin : BehaviourPlugin<CameraFwApp> {
    override val type: String = CameraFwApp.TYPE
    override val nameId: Int = R.string.behaviour_name_camera
    override val iconResourceId: Int = R.drawable.ic_camera
    override lateinit var behaviour: CameraFwApp

    override fun initBehaviour(context: Context) {
        behaviour = CameraFwApp()
    }

    override fun createFragment(slot: Slot): Fragment = CameraFragment.newInstance(slot, type)
}
