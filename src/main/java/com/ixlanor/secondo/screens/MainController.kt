package com.ixlanor.secondo.screens

import androidx.fragment.app.Fragment

/**
 * The app's navigation between its screens, as the main activity keeps it.
 */
interface MainController {
    /** Shows [fragment] over the current screen; with [replaceCurrent], back then skips the current screen. */
    fun gotoNextFragment(fragment: Fragment, replaceCurrent: Boolean = false)

    /** Back to the screen before the current one. */
    fun goBack()

    /** Back to the screen called [name] (a [BaseFragment.name]), closing those above it. */
    fun popUntilFragment(name: String)
}
