package com.ixlanor.secondo.screens.onboarding

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.databinding.ActivityOnboardingBinding
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.onboarding.permissions.BackgroundLocationPermissionFragment
import com.ixlanor.secondo.screens.onboarding.permissions.CallsPermissionFragment
import com.ixlanor.secondo.screens.onboarding.permissions.LocationPermissionFragment
import com.ixlanor.secondo.screens.onboarding.permissions.SendSmsPermissionFragment
import com.ixlanor.secondo.screens.onboarding.permissions.SmsPermissionFragment
import com.ixlanor.secondo.screens.onboarding.permissions.SystemNotificationPermissionFragment
import com.ixlanor.secondo.screens.onboarding.permissions.backgroundLocationPermissions
import com.ixlanor.secondo.screens.onboarding.permissions.callsPermissions
import com.ixlanor.secondo.screens.onboarding.permissions.locationPermissions
import com.ixlanor.secondo.screens.onboarding.permissions.sendSmsPermissions
import com.ixlanor.secondo.screens.onboarding.permissions.smsPermissions
import com.ixlanor.secondo.screens.onboarding.permissions.systemNotificationPermissions
import kotlinx.coroutines.launch

/**
 * The app's first start: one step after the other (wearing a display watch, the permissions the phone services and
 * the location features need, the location service), each the fragment that [handlesState] its [State]. A step is
 * left out when there is nothing to do for it, such as a permission already granted. A watch that says it went through
 * an onboarding before is first shown how to reset it. At the end the phone and the watch keep that the onboarding is
 * done, and the main screen opens.
 */
class Onboarding : FragmentActivity(), ResetWatchDialogFragmentCallback {

    /** The steps in the order they show. */
    enum class State {
        WEAR_WATCH,
        SYSTEM_NOTIFICATION_PERMISSION,
        CALLS_PERMISSION,
        SMS_PERMISSION,
        SEND_SMS_PERMISSION,
        LOCATION_PERMISSION,
        BACKGROUND_LOCATION_PERMISSION,
        LOCATION_ENABLE,
    }

    private lateinit var binding: ActivityOnboardingBinding
    private val handled = mutableSetOf<State>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        savedInstanceState?.getStringArrayList(KEY_HANDLED)?.forEach { handled.add(State.valueOf(it)) }

        // A step that does not allow back keeps the user in the onboarding.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (currentStep()?.isBackAllowed == false) return
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            },
        )

        if (savedInstanceState == null) {
            updateState()
            offerWatchReset()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(KEY_HANDLED, ArrayList(handled.map { it.name }))
    }

    /** The step of [state] is done, whatever the user chose. */
    fun setHandled(state: State) {
        handled.add(state)
    }

    /** Shows the first step still to do, or ends the onboarding when none is left. */
    fun updateState() {
        if (isFinishing) return
        val next = State.entries.firstOrNull { it !in handled && isNeeded(it) }
        if (next == null) {
            finishOnboarding()
            return
        }
        if (currentStep()?.handlesState(next) == true) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.contentOnboarding, createFragment(next))
            .commitAllowingStateLoss()
    }

    override fun resetWatchDialogDismissed() {
        updateState()
    }

    private fun currentStep(): ComposeOnboardingFragment? =
        supportFragmentManager.findFragmentById(R.id.contentOnboarding) as? ComposeOnboardingFragment

    private fun isNeeded(state: State): Boolean = when (state) {
        State.WEAR_WATCH -> ProviderFactory.watch.hasDisplay
        State.SYSTEM_NOTIFICATION_PERMISSION ->
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !systemNotificationPermissions.arePermissionsGranted()
        State.CALLS_PERMISSION -> !callsPermissions.arePermissionsGranted()
        State.SMS_PERMISSION -> !smsPermissions.arePermissionsGranted()
        State.SEND_SMS_PERMISSION -> !sendSmsPermissions.arePermissionsGranted()
        State.LOCATION_PERMISSION -> !locationPermissions.arePermissionsGranted()
        // Android grants the background only on top of the location while in use.
        State.BACKGROUND_LOCATION_PERMISSION -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            locationPermissions.arePermissionsGranted() && !backgroundLocationPermissions.arePermissionsGranted()
        State.LOCATION_ENABLE -> getSystemService(LocationManager::class.java)?.isLocationEnabled == false
    }

    private fun createFragment(state: State): Fragment = when (state) {
        State.WEAR_WATCH -> OnboardingWearWatchFragment.newInstance()
        State.SYSTEM_NOTIFICATION_PERMISSION -> SystemNotificationPermissionFragment.newInstance()
        State.CALLS_PERMISSION -> CallsPermissionFragment.newInstance()
        State.SMS_PERMISSION -> SmsPermissionFragment.newInstance()
        State.SEND_SMS_PERMISSION -> SendSmsPermissionFragment.newInstance()
        State.LOCATION_PERMISSION -> LocationPermissionFragment.newInstance()
        State.BACKGROUND_LOCATION_PERMISSION -> BackgroundLocationPermissionFragment.newInstance()
        State.LOCATION_ENABLE -> LocationEnableFragment.newInstance()
    }

    /** A connected watch that went through an onboarding before (with another phone, say) is to be reset first. */
    private fun offerWatchReset() {
        val io = ProviderFactory.watch.io ?: return
        lifecycleScope.launch {
            val done = try {
                io.readOnboardingDone()
            } catch (e: Exception) {
                warn(throwable = e) { "Could not read the watch's onboarding" }
                false
            }
            if (done) {
                lifecycle.withStarted {
                    if (!isFinishing) ResetWatchDialogFragment().show(supportFragmentManager, RESET_WATCH_TAG)
                }
            }
        }
    }

    private fun finishOnboarding() {
        ProviderFactory.watch.watchManager.onboardingFinishedStorage.isOnboardingFinished = true
        // The connected watch hears it now, any other at its next connect.
        ProviderFactory.watch.io?.let { io ->
            KronabyApplication.scope.launch {
                try {
                    io.writeOnboardingDone(true)
                } catch (e: Exception) {
                    warn(throwable = e) { "Could not tell the watch that the onboarding is done" }
                }
            }
        }
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    companion object {
        private const val KEY_HANDLED = "handled"
        private const val RESET_WATCH_TAG = "reset_watch"

        fun startActivityIntent(context: Context): Intent = Intent(context, Onboarding::class.java)
    }
}
