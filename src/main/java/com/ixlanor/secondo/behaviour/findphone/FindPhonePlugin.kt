package com.ixlanor.secondo.behaviour.findphone

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.FindPhoneFwApp
import java.util.concurrent.CopyOnWriteArraySet

/** Find my phone: a press on the watch, or the watch's app, rings the phone until it is pressed again. */
class FindPhonePlugin : BehaviourPlugin<FindPhoneFwApp> {
    override val type: String = FindPhoneFwApp.TYPE
    override val nameId: Int = R.string.find_phone
    override val iconResourceId: Int = R.drawable.ic_find_phone
    override lateinit var behaviour: FindPhoneFwApp

    override fun initBehaviour(context: Context) {
        behaviour = FindPhoneFwApp(AndroidFindPhoneMusicPlayer(context), CopyOnWriteArraySet())
    }

    override fun createFragment(slot: Slot): Fragment = FindPhoneFragment.newInstance(slot, type)
}
