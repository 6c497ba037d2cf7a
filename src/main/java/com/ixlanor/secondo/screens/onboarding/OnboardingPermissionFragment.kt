package com.ixlanor.secondo.screens.onboarding

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.ixlanor.secondo.KronabyApplication
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * An onboarding step that asks for [permissions]. [permissionState] is Granted or Denied once the user answered,
 * and Granted when they were granted meanwhile, such as in the app's settings.
 */
abstract class OnboardingPermissionFragment : ComposeOnboardingFragment() {

    abstract val permissions: List<String>

    val permissionState = MutableStateFlow<PermissionState>(PermissionState.Idle)

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        permissionState.value = if (results.values.all { it }) PermissionState.Granted else PermissionState.Denied
    }

    override fun onResume() {
        super.onResume()
        if (permissions.arePermissionsGranted()) permissionState.value = PermissionState.Granted
    }

    /**
     * Shows Android's request for [permissions]; once the user has refused them for good, Android shows it no more,
     * and the app's settings page opens instead.
     */
    fun requestPermissionOrGoToSettings() {
        val preferences = requireContext().getSharedPreferences(REQUESTS_STORAGE, 0)
        val refusedForGood = permissions.any { preferences.getBoolean(it, false) } &&
            permissions.none { shouldShowRequestPermissionRationale(it) }
        if (refusedForGood) {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
        } else {
            preferences.edit().apply { permissions.forEach { putBoolean(it, true) } }.apply()
            permissionLauncher.launch(permissions.toTypedArray())
        }
    }

    private companion object {
        /** The permissions the onboarding has asked for before. */
        const val REQUESTS_STORAGE = "onboarding_permission_requests"
    }
}

/** True when the app holds every one of these permissions. */
fun List<String>.arePermissionsGranted(): Boolean =
    all { ContextCompat.checkSelfPermission(KronabyApplication.context, it) == PackageManager.PERMISSION_GRANTED }
