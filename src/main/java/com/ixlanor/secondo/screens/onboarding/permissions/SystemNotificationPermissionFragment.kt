/*
 * Runs the onboarding step that asks for POST_NOTIFICATIONS. Unlike the other permission steps,
 * the content receives no permissionState. The fragment collects the state itself and calls
 * finishStep once it is Granted or Denied. The "not now" button calls the same finishStep, so an
 * answer and a skip end the step the same way.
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

/** The onboarding step that asks to show the app's own notifications (Android 13 and later). */
class SystemNotificationPermissionFragment : OnboardingPermissionFragment() {

    override val permissions: List<String> = systemNotificationPermissions

    /**
     * Marks SYSTEM_NOTIFICATION_PERMISSION handled and then updates the onboarding; this order
     * lets the update see the step as done.
     */
    private fun finishStep() {
        onboarding.setHandled(Onboarding.State.SYSTEM_NOTIFICATION_PERMISSION)
        onboarding.updateState()
    }

    @Composable
    override fun ComposeContent() {
        // The content shows no answer: once there is one, the onboarding moves on.
        val state = permissionState.collectAsState(PermissionState.Idle).value
        // The effect is keyed on the state. It runs on the first composition with Idle and does
        // nothing, then runs again on every later change of the answer.
        LaunchedEffect(state) {
            if (state != PermissionState.Idle) finishStep()
        }
        SystemNotificationPermissionContent(
            onAllowPermission = { requestPermissionOrGoToSettings() },
            updateState = { finishStep() },
        )
    }

    companion object {
        fun newInstance() = SystemNotificationPermissionFragment()
    }
}

/**
 * The one permission this step asks for, so the result is Granted or Denied on that answer alone.
 */
val systemNotificationPermissions = listOf(Manifest.permission.POST_NOTIFICATIONS)

/**
 * The body is always the same description, because the answer is handled outside the content.
 */
@Composable
fun SystemNotificationPermissionContent(onAllowPermission: () -> Unit, updateState: () -> Unit) {
    OnboardingPermissionScreen(
        info = OnboardingPermissionInfo(
            title = stringResource(R.string.notification_permission_singular_title),
            icon = R.drawable.ic_notifications,
            buttonText = stringResource(R.string.button_label_give_permission),
            secondaryButtonText = stringResource(R.string.not_now),
        ),
        onClick = { onAllowPermission() },
        secondaryButtonOnClick = { updateState() },
        body = {
            Text(
                text = stringResource(R.string.onboarding_permission_description1),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body1,
            )
        },
    )
}
