/*
 * Shows the app's last fetched and last accepted privacy policy, and lets a developer bump the
 * fetched version now or after ten seconds, or clear the stored policy. The fragment owns two
 * Compose state holders, fills them from the app message provider in onCreate, and passes them
 * read-only to DebugPrivacyPolicyScreen with three suspend callbacks. Each button launches its
 * callback on the composable's coroutine scope. The immediate and clear actions then re-read the
 * provider so the fields recompose. The delayed action runs on the application scope and never
 * refreshes the fields.
 */
package com.ixlanor.secondo.screens.debugsettings

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.provider.usercommunication.AppMessageProvider
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebugPrivacyPolicyFragment : ComposeFragment() {
    override val name = "DebugPrivacyPolicy"
    override fun getFeaturePathName() = getString(R.string.settings)
    override fun accessEvenIfDisconnected() = true

    /**
     * Obtained once, when the fragment instance is constructed, from the watch manager; every
     * callback below goes through this same provider.
     */
    val appMessageProvider: AppMessageProvider =
        ProviderFactory.watch.watchManager.getAppMessageProvider()

    /**
     * These are kept in the fragment rather than remembered in composition, so the callbacks can
     * assign them directly; each assignment recomposes the field that reads it.
     */
    private val currentPolicy: MutableState<PrivacyPolicyStorage.VersionedPrivacyPolicy?> = mutableStateOf(null)
    private val lastAcceptedPolicy: MutableState<PrivacyPolicyStorage.VersionedPrivacyPolicy?> = mutableStateOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updatePolicyState()
    }

    /**
     * Copies both policies from the provider into the state holders. It must run after any
     * provider change made here, because the screen shows only what these holders contain.
     */
    private fun updatePolicyState() {
        currentPolicy.value = appMessageProvider.currentPrivacyPolicy
        lastAcceptedPolicy.value = appMessageProvider.acceptedPrivacyPolicy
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
                    // This wait is not cancelled when the screen goes away. No updatePolicyState
                    // follows, so an open screen keeps the old value until something reloads the
                    // state, such as onCreate on a new fragment.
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

@Preview
@Composable
fun DebugPrivacyPolicyPreview() {
    // Both states start as null, so the preview fields show the text "null", and the no-op
    // callbacks make every button do nothing.
    val current = remember { mutableStateOf<PrivacyPolicyStorage.VersionedPrivacyPolicy?>(null) }
    val acceptedVersion = remember { mutableStateOf<PrivacyPolicyStorage.VersionedPrivacyPolicy?>(null) }
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        DebugPrivacyPolicyScreen(
            currentPolicy = current,
            lastAcceptedPolicy = acceptedVersion,
            onIncrementVersion = {},
            onIncrementVersionDelayed = {},
            onClearPolicy = {},
        )
    }
}

/**
 * The screen holds no state of its own: it reads the two State values and reports presses only
 * through the callbacks, so the fragment and the preview can supply different sources.
 */
@Composable
fun DebugPrivacyPolicyScreen(
    currentPolicy: State<PrivacyPolicyStorage.VersionedPrivacyPolicy?>,
    lastAcceptedPolicy: State<PrivacyPolicyStorage.VersionedPrivacyPolicy?>,
    onIncrementVersion: suspend () -> Unit,
    onIncrementVersionDelayed: suspend () -> Unit,
    onClearPolicy: suspend () -> Unit,
) {
    // This scope is tied to the composition and cancelled when the screen leaves it, so work that
    // the callbacks run directly on it stops with the screen.
    val coroutine = rememberCoroutineScope()
    Card {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ScreenTitle(
                modifier = Modifier.padding(vertical = 16.dp),
                title = "Privacy policy",
            )
            // A null policy is rendered as "null" by toString. The field is disabled and read-only
            // with an empty onValueChange, so it only displays.
            OutlinedTextField(
                value = currentPolicy.value.toString(),
                onValueChange = {},
                enabled = false,
                readOnly = true,
                label = { Text("Last fetched policy") },
            )
            OutlinedTextField(
                value = lastAcceptedPolicy.value.toString(),
                onValueChange = {},
                enabled = false,
                readOnly = true,
                label = { Text("Last accepted policy") },
            )
            Text(
                text = "Increment the major version of the last fetched privacy policy version. This will be overridden the next time the API is actually polled.",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.LightGray, shape = RectangleShape),
            )
            Button(
                onClick = { coroutine.launch(block = { onIncrementVersion() }) },
                content = ComposableSingletonsDebugPrivacyPolicyFragment.lambda1624840709,
            )
            Text(
                text = "Wait 10 seconds and then increment the major version. This is run in the App scope, allowing for navigation to some other place in the app. There will be no feedback in this UI.",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.LightGray, shape = RectangleShape),
            )
            // This launch completes almost at once, because the callback only starts the delayed
            // job on another scope.
            Button(
                onClick = { coroutine.launch(block = { onIncrementVersionDelayed() }) },
                content = ComposableSingletonsDebugPrivacyPolicyFragment.lambda982334766,
            )
            Text(
                text = "Set current policy and last accepted to the latest version that is hardcoded in the app.",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.LightGray, shape = RectangleShape),
            )
            // In the fragment, clearing is followed by updatePolicyState, so both fields then show
            // whatever the provider reports after the clear.
            Button(
                onClick = { coroutine.launch(block = { onClearPolicy() }) },
                content = { Text("Clear policy") },
            )
        }
    }
}
