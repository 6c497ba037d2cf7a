package com.ixlanor.secondo.screens.onboarding.permissions

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionFragment
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionInfo
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionScreen
import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.secondo.screens.onboarding.arePermissionsGranted

class SendSmsPermissionFragment : OnboardingPermissionFragment() {

    override val name = "OnboardingSendSmsPermission"
    override val permissions: List<String> = sendSmsPermissions

    @Composable
    override fun ComposeContent() {
        // Idle is shown until permissionState emits its first value.
        val state = permissionState.collectAsState(PermissionState.Idle).value
        // Skipping marks this step handled before updateState runs, so the skip is already
        // recorded when the onboarding state is recomputed.
        SendSmsPermissionContent(
            updateState = {
                onboarding.setHandled(Onboarding.State.SEND_SMS_PERMISSION)
                onboarding.updateState()
            },
            onAllowPermission = { requestPermissionOrGoToSettings() },
            permissionState = state,
        )
    }

    companion object {
        fun newInstance() = SendSmsPermissionFragment()

        /**
         * The badge stays visible until the send-SMS permissions are granted.
         */
        fun isBadgeVisible(): Boolean {
            return !sendSmsPermissions.arePermissionsGranted()
        }
    }
}

val sendSmsPermissions = listOf(Manifest.permission.SEND_SMS)

@Composable
fun SendSmsPermissionContent(onAllowPermission: () -> Unit, updateState: () -> Unit, permissionState: PermissionState) {
    // The strings resolve from resources during composition, so they follow the device locale.
    val info = OnboardingPermissionInfo(
        title = stringResource(R.string.onboarding_send_sms_permission_title),
        icon = R.drawable.ic_all_texts,
        buttonText = stringResource(R.string.onboarding_send_sms_permission_primary_button),
        secondaryButtonText = stringResource(R.string.not_now),
    )
    // The primary button goes through the permission request. The secondary button skips it and
    // calls updateState directly.
    OnboardingPermissionScreen(
        info = info,
        onClick = { onAllowPermission() },
        secondaryButtonOnClick = { updateState() },
        body = {
            when (permissionState) {
                // The explanation text shows only while no request has resolved yet.
                PermissionState.Idle -> {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.onboarding_send_sms_permission_description),
                            color = MaterialTheme.colors.onBackground,
                            style = MaterialTheme.typography.body1,
                        )
                    }
                }

                // Once the request resolves either way, the body shows nothing and calls
                // updateState, so granting and denying both move onboarding past this screen.
                PermissionState.Granted,
                PermissionState.Denied,
                -> LaunchedEffect(permissionState) { updateState() }
            }
        },
    )
}

@Composable
fun SendSmsPermissionScreenPreview(themeProvider: ComposeThemeProvider) {
    // The preview uses literal strings and centred text instead of resources and start alignment,
    // so it need not match the live layout.
    PreviewWithBackground(themeProvider = themeProvider) {
        OnboardingPermissionScreen(
            info = OnboardingPermissionInfo(
                title = "Allow app to send messages",
                icon = R.drawable.ic_all_texts,
                buttonText = "Enable permission",
                secondaryButtonText = "Skip",
            ),
            onClick = {},
            secondaryButtonOnClick = {},
            body = {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = "Permission description",
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.body1,
                    )
                }
            },
        )
    }
}
