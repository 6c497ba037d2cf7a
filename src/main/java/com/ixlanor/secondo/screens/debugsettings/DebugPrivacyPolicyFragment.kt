package com.ixlanor.secondo.screens.debugsettings

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.provider.usercommunication.AppMessageProvider
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class DebugPrivacyPolicyFragment : ComposeFragment() {
    override val name = "DebugPrivacyPolicy"
    override fun getFeaturePathName() = getString(R.string.settings)
    override fun accessEvenIfDisconnected() = true

    /**
     * Resolved at construction, before onCreate first uses it.
     */
    val appMessageProvider: AppMessageProvider =
        ProviderFactory.watch.watchManager.getAppMessageProvider()

    /**
     * Holds null until onCreate reads the provider, and may stay null afterwards, so the screen
     * must handle a missing policy.
     */
    private val currentPolicy: MutableState<PrivacyPolicyStorage.VersionedPrivacyPolicy?> = mutableStateOf(null)
    private val lastAcceptedPolicy: MutableState<PrivacyPolicyStorage.VersionedPrivacyPolicy?> = mutableStateOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updatePolicyState()
    }

    /**
     * Reads both values together so the screen compares one snapshot. Must run after every
     * provider change, since only writes to these MutableStates trigger recomposition.
     */
    private fun updatePolicyState() {
        currentPolicy.value = appMessageProvider.getCurrentPrivacyPolicy()
        lastAcceptedPolicy.value = appMessageProvider.getAcceptedPrivacyPolicy()
    }

    @Composable
    override fun ComposeContent() {
        DebugPrivacyPolicyScreen(
            currentPolicy = currentPolicy,
            lastAcceptedPolicy = lastAcceptedPolicy,
            onIncrementVersion = {
                appMessageProvider.debugPrivacyPolicyIncrementCurrentPolicyVersion()
                updatePolicyState()
            },
            onIncrementVersionDelayed = {
                // Runs on the application scope so the increment happens even after leaving the screen
                KronabyApplication.scope.launch {
                    // This coroutine never calls updatePolicyState, so after the increment the
                    // screen keeps showing the old versions until another button press or onCreate
                    // rereads them.
                    delay(10.seconds)
                    appMessageProvider.debugPrivacyPolicyIncrementCurrentPolicyVersion()
                }
                Unit
            },
            onClearPolicy = {
                appMessageProvider.debugPrivacyPolicyClear()
                updatePolicyState()
            },
        )
    }
}
