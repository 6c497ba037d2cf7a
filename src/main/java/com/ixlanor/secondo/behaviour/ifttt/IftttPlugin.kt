/*
 * Registers the Ifttt-backed IFTTT behaviour under the type "Ifttt2", giving BaseIftttPlugin its
 * fragment, title, icon and behaviour instance.
 */
package com.ixlanor.secondo.behaviour.ifttt

import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.alarms.AlarmsPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.Ifttt
import com.ixlanor.watch.behaviour.types.IftttApi

class IftttPlugin : BaseIftttPlugin<Ifttt>() {
    override val type: String = "Ifttt2"
    override val nameId: Int = R.string.ifttt_title
    override fun createFragment(slot: Slot): Fragment {
        // No type is passed because newInstance defaults to "Ifttt2", which is this plugin's type.
        return IftttFragment.newInstance(slot)
    }

    /**
     * The icon is recomputed on every read, so the beans icon follows AlarmsPlugin.hasSnakeGame()
     * at that moment.
     */
    override val iconResourceId: Int
        get() = if (AlarmsPlugin.hasSnakeGame()) R.drawable.ic_ifttt_beans else R.drawable.ic_ifttt

    /**
     * The api and both check callbacks go unchanged into Ifttt.
     */
    override fun createBehaviorInstance(
        api: IftttApi,
        checkPermissions: (Boolean) -> Boolean,
        checkSetupNeeded: (Boolean) -> Boolean,
    ): Ifttt = Ifttt(api, checkPermissions, checkSetupNeeded)
}
