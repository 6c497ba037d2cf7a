/*
 * Watch app exposing its displays, starting visibility state and visibility change requests.
 */
package com.ixlanor.watch.display

import com.ixlanor.watch.display.view.Display

interface RemoteApp : WatchApp {
    val displays: List<Display>
    val onStartState: VisibilityState

    fun requestState(state: VisibilityState)
}
