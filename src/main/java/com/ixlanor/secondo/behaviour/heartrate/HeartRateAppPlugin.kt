/*
 * Registers the heart rate behaviour as a plugin: it gives the type, title and icon, builds a
 * detail fragment for a slot, and hands out the HeartRateApp that initBehaviour creates.
 */
package com.ixlanor.secondo.behaviour.heartrate

import android.content.Context

import androidx.fragment.app.Fragment

import com.ixlanor.secondo.BuildConfig
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.HeartRateApp

class HeartRateAppPlugin: BehaviourPlugin<HeartRateApp> {

    override val type: String = "HeartRateDisplay"
    override val nameId: Int = R.string.health_measurement_heart_rate_title
    /**
     * This is a getter, so the build flag picks the drawable on each read.
     */
    override val iconResourceId: Int get() = if (BuildConfig.IS_BEANS_APP) R.drawable.ic_heart_rate_beans else R.drawable.ic_heart_rate

    override fun createFragment(slot: Slot): Fragment {
        return HeartRateFragment.newInstance(slot)
    }

    private lateinit var heartRateApp: HeartRateApp
    /**
     * initBehaviour must run before behaviour is first read, or the lateinit access throws. The
     * first read is cached, so later initBehaviour calls do not change it.
     */
    override val behaviour: HeartRateApp by lazy { heartRateApp }

    override fun initBehaviour(context: Context) {
        heartRateApp = HeartRateApp()
    }
}
