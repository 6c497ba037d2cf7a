/*
 * Runs the onboarding step that asks to read the phone state, the call log and the contacts. The
 * fragment supplies callsPermissions to OnboardingPermissionFragment and passes its collected
 * permissionState to CallsPermissionContent. An answer either way, or a tap on "not now", marks
 * CALLS_PERMISSION handled and lets the onboarding update. Unlike the location steps, this one has
 * no privacy-policy link.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import android.Manifest
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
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

/** The onboarding step that asks for what the watch needs to show incoming calls with the caller's name. */
class CallsPermissionFragment : OnboardingPermissionFragment() {

    /**
     * All three permissions go out in one request, and permissionState turns Granted only if every
     * one is granted. Granting the contacts but refusing the call log, for example, gives Denied.
     */
    override val permissions: List<String> = callsPermissions

    @Composable
    override fun ComposeContent() {
        CallsPermissionContent(
            onAllowPermission = { requestPermissionOrGoToSettings() },
            updateState = {
                onboarding.setHandled(Onboarding.State.CALLS_PERMISSION)
                onboarding.updateState()
            },
            permissionState = permissionState.collectAsState(PermissionState.Idle).value,
        )
    }

    /**
     * newInstance takes no arguments, because the step needs nothing beyond the shared fragment
     * state.
     */
    companion object {
        fun newInstance() = CallsPermissionFragment()
    }
}

/** The phone's calls, their numbers and the contacts that name them. */
val callsPermissions = listOf(
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.READ_CALL_LOG,
    Manifest.permission.READ_CONTACTS,
)

/**
 * While Idle the body is a plain description. Once the state is Granted or Denied, the body holds
 * only a LaunchedEffect keyed on that state, so a later change, such as Denied turning Granted in
 * onResume, runs updateState again.
 */
@Composable
fun CallsPermissionContent(onAllowPermission: () -> Unit, updateState: () -> Unit, permissionState: PermissionState) {
    val info = OnboardingPermissionInfo(
        title = stringResource(R.string.all_calls),
        icon = R.drawable.ic_all_calls,
        buttonText = stringResource(R.string.onboarding_calls_permission_primary_button),
        secondaryButtonText = stringResource(R.string.not_now),
    )
    OnboardingPermissionScreen(
        info = info,
        onClick = { onAllowPermission() },
        secondaryButtonOnClick = { updateState() },
        body = {
            when (permissionState) {
                PermissionState.Idle -> Text(
                    text = stringResource(R.string.onboarding_calls_permission_description),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body1,
                )
                // Answered either way: the onboarding moves on.
                PermissionState.Granted,
                PermissionState.Denied,
                -> LaunchedEffect(permissionState) { updateState() }
            }
        },
    )
}
