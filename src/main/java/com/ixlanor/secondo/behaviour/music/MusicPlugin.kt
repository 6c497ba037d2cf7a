/*
 * Registers music control as a plugin. initBehaviour creates the MusicControl held in the lateinit
 * behaviour, so it must run before behaviour is read, and createFragment opens the music details
 * for a slot with this plugin's type.
 */
package com.ixlanor.secondo.behaviour.music

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

/** Music control from a pusher. */
class MusicPlugin : BehaviourPlugin<MusicControl> {
    override val type: String = MusicControl.TYPE
    override val nameId: Int = R.string.behaviour_name_music
    override val iconResourceId: Int = R.drawable.ic_behaviour_music
    override lateinit var behaviour: MusicControl

    override fun initBehaviour(context: Context) {
        behaviour = MusicControl()
    }

    override fun createFragment(slot: Slot): Fragment = MusicFragment.newInstance(slot, type)
}
