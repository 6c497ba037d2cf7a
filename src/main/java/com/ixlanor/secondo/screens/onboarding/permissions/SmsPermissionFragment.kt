/*
 * Runs the onboarding step that asks for permission to receive and read SMS. The fragment supplies
 * the permission list and connects its content to the inherited permission request and onboarding
 * object. The stateless SmsPermissionContent composable draws the screen from a PermissionState.
 * While the state is Idle it shows a description. Once the state becomes Granted or Denied, it
 * calls updateState, the same callback the secondary button uses, so every path ends with the step
 * marked handled and onboarding advanced.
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

class SmsPermissionFragment : OnboardingPermissionFragment() {

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle.
         */
        fun newInstance(): SmsPermissionFragment {
            return SmsPermissionFragment()
        }
    }

    override val name: String = "OnboardingSmsPermission"

    /**
     * Both SMS permissions are requested together as one group.
     */
    override val permissions: List<String>
        get() = smsPermissions

    @Composable
    override fun ComposeContent() {
        // Allow asks for the permissions; skipping, or the user's answer, marks the SMS step handled and advances
        // onboarding. The state reads as Idle until the flow first emits.
        SmsPermissionContent(
            onAllowPermission = { requestPermissionOrGoToSettings() },
            updateState = {
                onboarding.setHandled(Onboarding.State.SMS_PERMISSION)
                onboarding.updateState()
            },
            permissionState = permissionState.collectAsState(PermissionState.Idle).value,
        )
    }
}

/** Reading incoming texts, which the watch shows. */
val smsPermissions = listOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)

@Composable
fun SmsPermissionContent(onAllowPermission: () -> Unit, updateState: () -> Unit, permissionState: PermissionState) {
    // Strings are resolved inside composition through stringResource, so they follow the current
    // configuration.
    val info = OnboardingPermissionInfo(
        title = stringResource(R.string.onboarding_sms_permission_title),
        icon = R.drawable.ic_all_texts,
        buttonText = stringResource(R.string.onboarding_sms_permission_primary_button),
        secondaryButtonText = stringResource(R.string.not_now),
    )
    // The primary button asks for the permission, while the "not now" button skips straight to
    // updateState without asking.
    OnboardingPermissionScreen(
        info = info,
        onClick = { onAllowPermission() },
        secondaryButtonOnClick = { updateState() },
        body = {
            when (permissionState) {
                // Only Idle shows text in the body. Granted and Denied draw nothing there and only
                // launch the effect, which runs again if the state changes between them.
                PermissionState.Idle -> Text(
                    text = stringResource(R.string.onboarding_sms_permission_description),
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
