package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionFragment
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
            onSkip = {
                onboarding.setHandled(Onboarding.State.SEND_SMS_PERMISSION)
                onboarding.updateState()
            },
            onGrantAccess = { requestPermissionOrGoToSettings() },
            state = state,
        )
    }

    companion object {
        fun newInstance() = SendSmsPermissionFragment()

        /**
         * The badge stays visible until the send-SMS permissions are granted.
         */
        fun isBadgeVisible(): Boolean {
            return !arePermissionsGranted(sendSmsPermissions)
        }
    }
}
