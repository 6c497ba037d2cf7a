/*
 * Runs the onboarding step that asks for fine and coarse location while the app is in use, and
 * holds openPrivacyPolicy, which the background-location step shares. The fragment gives
 * locationPermissions to OnboardingPermissionFragment. Its collected permissionState decides
 * whether LocationPermissionContent explains the request or moves the onboarding on by marking
 * LOCATION_PERMISSION handled.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionFragment
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionInfo
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionScreen
import com.ixlanor.secondo.screens.onboarding.PermissionState

/** The onboarding step that asks for the phone's location while the app is in use (weather, saved spots, ...). */
class LocationPermissionFragment : OnboardingPermissionFragment() {

    /**
     * Both permissions go out in one request and all must be granted. A user who allows only the
     * approximate location gets coarse true and fine false, which gives Denied, and the step still
     * moves on.
     */
    override val permissions: List<String> = locationPermissions

    @Composable
    override fun ComposeContent() {
        // These lambdas capture this fragment, and requestPermissionOrGoToSettings calls
        // requireContext, so they must run only while the fragment is attached.
        LocationPermissionContent(
            onAllowPermission = { requestPermissionOrGoToSettings() },
            updateState = {
                onboarding.setHandled(Onboarding.State.LOCATION_PERMISSION)
                onboarding.updateState()
            },
            onReadMore = { openPrivacyPolicy() },
            permissionState = permissionState.collectAsState(PermissionState.Idle).value,
        )
    }

    companion object {
        fun newInstance() = LocationPermissionFragment()
    }
}

/** The location while the app is in use. */
val locationPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** The privacy policy, which tells what the location is used for. */
internal fun OnboardingPermissionFragment.openPrivacyPolicy() {
    // The address comes from the current privacy policy of the watch's app-message provider and is
    // read at the moment of the tap.
    val url = ProviderFactory.watch.watchManager.getAppMessageProvider().currentPrivacyPolicy.url
    // Opens the address in whatever app handles ACTION_VIEW for it, outside the onboarding;
    // meanwhile permissionState stays as it was.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * Uses the same layout as the background step, with its own title, button label and description.
 */
@Composable
fun LocationPermissionContent(
    onAllowPermission: () -> Unit,
    updateState: () -> Unit,
    onReadMore: () -> Unit,
    permissionState: PermissionState,
) {
    val info = OnboardingPermissionInfo(
        title = stringResource(R.string.location_permission),
        icon = R.drawable.ic_location,
        buttonText = stringResource(R.string.onboarding_location_permission_accept_permission_btn),
        secondaryButtonText = stringResource(R.string.not_now),
    )
    OnboardingPermissionScreen(
        info = info,
        onClick = { onAllowPermission() },
        secondaryButtonOnClick = { updateState() },
        body = {
            when (permissionState) {
                // Only the Idle state shows the description and the read-more link; an answer
                // replaces them with the effect below.
                PermissionState.Idle -> Column {
                    Text(
                        text = stringResource(R.string.onboarding_location_permission_description),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.body1,
                    )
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
