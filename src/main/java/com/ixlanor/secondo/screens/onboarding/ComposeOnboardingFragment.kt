package com.ixlanor.secondo.screens.onboarding

import androidx.core.os.bundleOf
import com.ixlanor.secondo.screens.ComposeFragment

/**
 * A step of the [Onboarding], drawn in Compose.
 */
abstract class ComposeOnboardingFragment : ComposeFragment() {

    /** The onboarding that shows this step. */
    val onboarding: Onboarding
        get() = requireActivity() as Onboarding

    /** True while back may leave this step; kept in the arguments. */
    val isBackAllowed: Boolean
        get() = arguments?.getBoolean(KEY_BACK_ALLOWED, true) ?: true

    /** True for the state that this step is shown for; a step that says none is made anew each time. */
    open fun handlesState(state: Onboarding.State): Boolean = false

    fun setBackAllowed(allowed: Boolean) {
        arguments = (arguments ?: bundleOf()).apply { putBoolean(KEY_BACK_ALLOWED, allowed) }
    }

    private companion object {
        const val KEY_BACK_ALLOWED = "back_allowed"
    }
}
