/*
 * Runs the LOCATION_ENABLE onboarding step. The main button opens the system location settings,
 * and on return the result callback checks whether the service is on. Both that check and the skip
 * button end in finishStep, which marks the step done and asks Onboarding for the next one.
 */
package com.ixlanor.secondo.screens.onboarding

import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R

/**
 * The onboarding step that asks to turn the phone's location service on: it opens the phone's location settings,
 * and moves on once the user comes back with the service on, or skips it.
 */
class LocationEnableFragment : ComposeOnboardingFragment() {

    /**
     * Registered in a field initializer, as registration must happen while the fragment is being
     * created. The settings screen's result code is ignored; only the service's state on return
     * counts.
     */
    private val locationSettings = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // If location is still off, or there is no LocationManager, nothing happens and the step
        // stays for another try or a skip.
        if (requireContext().getSystemService(LocationManager::class.java)?.isLocationEnabled == true) finishStep()
    }

    /**
     * Lets Onboarding.updateState keep this fragment rather than replace it while LOCATION_ENABLE
     * is the next step.
     */
    override fun handlesState(state: Onboarding.State) = state == Onboarding.State.LOCATION_ENABLE

    private fun finishStep() {
        // Marking comes first because after a skip Onboarding.isNeeded still sees the service off.
        // Without the mark, updateState would pick this step again.
        onboarding.setHandled(Onboarding.State.LOCATION_ENABLE)
        // LOCATION_ENABLE is the last State, so this either shows an earlier step that is still
        // needed or ends the onboarding.
        onboarding.updateState()
    }

    @Composable
    override fun ComposeContent() {
        OnboardingPermissionScreen(
            info = OnboardingPermissionInfo(
                title = stringResource(R.string.location_is_off),
                icon = R.drawable.ic_location,
                buttonText = stringResource(R.string.general_continue),
                secondaryButtonText = stringResource(R.string.not_now),
            ),
            onClick = { locationSettings.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
            secondaryButtonOnClick = { finishStep() },
            body = {
                Text(
                    text = stringResource(R.string.onboarding_location_needed),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body1,
                )
            },
        )
    }

    companion object {
        fun newInstance() = LocationEnableFragment()
    }
}
