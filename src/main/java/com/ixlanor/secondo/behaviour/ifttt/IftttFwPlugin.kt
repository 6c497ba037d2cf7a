/*
 * Registers the IftttFwApp variant of the IFTTT behaviour under the type "Ifttt2FwDisplay",
 * sharing IftttFragment and the title string with IftttPlugin.
 */
package com.ixlanor.secondo.behaviour.ifttt

import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.alarms.AlarmsPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.IftttApi
import com.ixlanor.watch.behaviour.types.IftttFwApp

class IftttFwPlugin : BaseIftttPlugin<IftttFwApp>() {
    override val type: String = "Ifttt2FwDisplay"
    override val nameId: Int = R.string.ifttt_title
    override fun createFragment(slot: Slot): Fragment {
        // The type is forwarded so the fragment's arguments carry "Ifttt2FwDisplay" rather than
        // newInstance's default "Ifttt2".
        return IftttFragment.newInstance(slot, type)
    }

    /**
     * As a getter, the icon is chosen again on every read from AlarmsPlugin.hasSnakeGame().
     */
    override val iconResourceId: Int
        get() = if (AlarmsPlugin.hasSnakeGame()) R.drawable.ic_ifttt_beans else R.drawable.ic_ifttt

    /**
     * The api and both check callbacks go unchanged into IftttFwApp.
     */
    override fun createBehaviorInstance(
        api: IftttApi,
        checkPermissions: (Boolean) -> Boolean,
        checkSetupNeeded: (Boolean) -> Boolean,
    ): IftttFwApp = IftttFwApp(api, checkPermissions, checkSetupNeeded)
}
