package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionFragment
import com.ixlanor.secondo.screens.onboarding.PermissionState
import kotlinx.coroutines.flow.update

class SmsPermissionFragment : OnboardingPermissionFragment() {

    companion object {
        fun newInstance(): SmsPermissionFragment {
            return SmsPermissionFragment()
        }
    }

    override val name: String = "OnboardingSmsPermission"

    override val permissions: List<String>
        get() = smsPermissions

    @Composable
    override fun ComposeContent() {
        // Allow marks the SMS step handled and then advances onboarding. Skipping only sets Denied
        // and marks nothing handled. The state reads as Idle until the flow first emits.
        SmsPermissionContent(
            onAllowPermission = {
                onboarding.setHandled(Onboarding.State.SMS_PERMISSION)
                onboarding.updateState()
            },
            updateState = {
                permissionState.update { PermissionState.Denied }
            },
            permissionState = permissionState.collectAsState(PermissionState.Idle).value,
        )
    }
}
