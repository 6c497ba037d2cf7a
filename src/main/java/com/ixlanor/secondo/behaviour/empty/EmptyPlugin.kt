/*
 * Wraps the Empty behaviour as a plugin labelled with the inactive string, with no setup work and
 * no settings fragment.
 */
package com.ixlanor.secondo.behaviour.empty

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.Empty

class EmptyPlugin : BehaviourPlugin<Empty> {
    override val behaviour = Empty
    override val type = Empty.TYPE
    @StringRes
    override val nameId: Int = R.string.inactive
    override fun initBehaviour(context: Context) = Unit
    /**
     * Returns null for every slot.
     */
    override fun createFragment(slot: Slot): Fragment? = null
}
