/*
 * Runs the onboarding step that asks the user to put on the watch. The fragment claims only the
 * WEAR_WATCH state, and its OK button marks that state handled and then asks onboarding to move
 * on.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.runtime.Composable

private const val TAG = "OnboardingWearingFragment"

class OnboardingWearWatchFragment: ComposeOnboardingFragment() {

    companion object {
        fun newInstance() = OnboardingWearWatchFragment().apply { setBackAllowed(false) }
    }
    override fun handlesState(state: Onboarding.State) = state == Onboarding.State.WEAR_WATCH
    override val name = TAG

    private fun finishScreen() {
        // The state is recorded as handled before updateState is asked to choose the next step.
        onboarding.setHandled(Onboarding.State.WEAR_WATCH)
        onboarding.updateState()
    }

    @Composable
    override fun ComposeContent() {
        WearingWatchScreen { finishScreen() }
    }
}
