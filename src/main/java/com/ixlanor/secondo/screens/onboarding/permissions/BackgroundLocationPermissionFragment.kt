/*
 * Shows the onboarding step that asks for ACCESS_BACKGROUND_LOCATION. The fragment hands the
 * shared request logic of OnboardingPermissionFragment to a stateless content composable. Tapping
 * the main button either requests the permission or opens the app's settings, and the answer
 * arrives in permissionState, which the content watches. Once that state leaves Idle, or the user
 * taps "not now", the step is marked handled and the onboarding is told to update.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import android.Manifest
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionFragment
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionInfo
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionScreen
import com.ixlanor.secondo.screens.onboarding.PermissionState

/**
 * The onboarding step that asks for the location also while the app is closed, for the features the watch starts
 * on its own (such as the weather on the watch); shown once the location while in use is granted.
 */
class BackgroundLocationPermissionFragment : OnboardingPermissionFragment() {

    /**
     * There is only one permission here, so permissionState becomes Granted or Denied on that
     * single answer.
     */
    override val permissions: List<String> = backgroundLocationPermissions

    @Composable
    override fun ComposeContent() {
        // updateState marks the step handled before asking the onboarding to update, so the update
        // runs with this step already done. Skipping and answering both go through this one path.
        BackgroundLocationPermissionContent(
            onAllowPermission = { requestPermissionOrGoToSettings() },
            updateState = {
                onboarding.setHandled(Onboarding.State.BACKGROUND_LOCATION_PERMISSION)
                onboarding.updateState()
            },
            onReadMore = { openPrivacyPolicy() },
            permissionState = permissionState.collectAsState(PermissionState.Idle).value,
        )
    }

    companion object {
        fun newInstance() = BackgroundLocationPermissionFragment()
    }
}

/** The location while the app is closed. */
val backgroundLocationPermissions = listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

/**
 * The content knows nothing of the fragment beyond three callbacks and the current
 * permissionState, which decides what the body shows.
 */
@Composable
fun BackgroundLocationPermissionContent(
    onAllowPermission: () -> Unit,
    updateState: () -> Unit,
    onReadMore: () -> Unit,
    permissionState: PermissionState,
) {
    val info = OnboardingPermissionInfo(
        title = stringResource(R.string.onboarding_location_permission_actions_title),
        icon = R.drawable.ic_location,
        buttonText = stringResource(R.string.onboarding_location_permission_action_always),
        secondaryButtonText = stringResource(R.string.not_now),
    )
    OnboardingPermissionScreen(
        info = info,
        onClick = { onAllowPermission() },
        secondaryButtonOnClick = { updateState() },
        body = {
            when (permissionState) {
                // The explanation and the privacy-policy link appear only while no answer has
                // come; after an answer the body holds nothing but the effect below.
                PermissionState.Idle -> Column {
                    Text(
                        text = stringResource(R.string.onboarding_location_needed_extra),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.body1,
                    )
                    // onReadMore opens the privacy policy through openPrivacyPolicy and leaves the
                    // step where it is.
                    TextButton(onClick = onReadMore) {
                        Text(stringResource(R.string.onboarding_location_link), color = MaterialTheme.colors.onBackground)
                    }
                }
                // Answered either way: the onboarding moves on.
                PermissionState.Granted,
                PermissionState.Denied,
                -> LaunchedEffect(permissionState) { updateState() }
            }
        },
    )
}
