/*
 * Callback through which the help-center dialog hears each state transition.
 */
package com.ixlanor.secondo.screens.helpcenter

import com.ixlanor.secondo.provider.helpcenter.HelpState

interface HelpCenterStateChangedListener {
    fun onStateChanged(oldState: HelpState, newState: HelpState)
}
