/*
 * Turns a tap on a debug menu row into its screen: the presenter picks the fragment for the
 * DebugClick and pushes it onto mainController, which then shows it in place of the menu.
 */
package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.screens.MainController
import com.ixlanor.secondo.screens.debugsettings.graphs.DebugElevationChart
import com.ixlanor.secondo.screens.debugsettings.msgpack.MsgPackFragmentV1

/**
 * What the debug menu's rows do: each opens its screen through [mainController].
 */
class DebugSettingsPresenter(private val mainController: MainController) {

    fun onClick(click: DebugClick) {
        // The when is exhaustive over DebugClick, so a new entry there stops the build until it
        // gets a branch here.
        val fragment = when (click) {
            DebugClick.Preferences -> DebugPreferencesFragment()
            DebugClick.PrivacyPolicy -> DebugPrivacyPolicyFragment()
            DebugClick.WhatsNewBadges -> DebugWhatsNewBadgesFragment()
            DebugClick.IdentityIdChanges -> DebugIdentityIdChangesFragment()
            DebugClick.Cobranding -> DebugCobrandingFragment.newInstance()
            DebugClick.MessagePack -> MsgPackFragmentV1()
            DebugClick.WatchTheme -> DebugWatchThemeFragment()
            DebugClick.ElevationChart -> DebugElevationChart()
            DebugClick.Notifications -> DebugNotificationsFragment()
        }
        mainController.gotoNextFragment(fragment)
    }
}
