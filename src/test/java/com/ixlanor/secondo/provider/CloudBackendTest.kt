package com.ixlanor.secondo.provider

import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.kotlin.auth.KotlinAuthFacade
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.watch.storage.PrivacyPolicyStorage.VersionedPrivacyPolicy
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A cloud call of the watch library through the app's backends: the stand-in sign-in's session credentials sign
 * it, and the stand-in cloud checks them.
 */
@RunWith(RobolectricTestRunner::class)
class CloudBackendTest {
    private val email = "ada@example.com"
    private val properties = mapOf(
        KotlinAuthFacade.ACCESS_KEY_ID_PROPERTY to "AKIDAPP",
        KotlinAuthFacade.SECRET_ACCESS_KEY_PROPERTY to "app-secret",
        KotlinAuthFacade.SESSION_TOKEN_PROPERTY to "app-token",
    )
    /**
     * Started for each test instance and stopped in stop.
     */
    private val cloud = StandInCloud(File("stubs/cloud/cloud-data.json"), "AKIDAPP", "app-secret", "app-token").start()

    /**
     * Clears every property that signIn sets, so the next test starts without them.
     */
    @After
    fun stop() {
        (properties.keys + CloudEndpoint.PROPERTY).forEach { System.clearProperty(it) }
        cloud.stop()
    }

    private fun signIn() {
        // The credential properties and the endpoint are set before any auth call.
        properties.forEach { (key, value) -> System.setProperty(key, value) }
        System.setProperty(CloudEndpoint.PROPERTY, cloud.baseUrl)
        runBlocking {
            Amplify.Auth.signUp(email, "password-1", AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), email).build())
            // Confirms the sign-up with the code the auth facade recorded as sent to this address.
            Amplify.Auth.confirmSignUp(email, Amplify.Auth.lastCodeSentTo(email)!!)
            Amplify.Auth.signIn(email, "password-1")
        }
    }

    /**
     * Polls every 20 ms for up to 30 s, idling the app between checks, then asserts once more.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        assertTrue(condition())
    }

    @Test
    fun surveyIsFetchedWhenTheAppShowsAndAcknowledgedWhenDismissed() {
        // Signing in comes before startLauncher, so the app starts with a signed-in session.
        signIn()
        AppHost.startLauncher()
        val messages = ProviderFactory.watch.watchManager.userMessageProvider
        waitFor { messages.currentMessage.value?.first == "survey-2024-winter" }

        // Dismissal runs on the application scope, and its job is awaited so the acknowledgement
        // can be checked afterwards.
        val dismiss = KronabyApplication.scope.launch { messages.dismissCurrentMessage() }
        waitFor { dismiss.isCompleted }
        assertEquals("survey_dismiss_unopened", cloud.acknowledgements["survey-2024-winter"])
        assertEquals(null, messages.currentMessage.value)
    }

    @Test
    fun privacyPolicyVersionComesFromTheCloudWithTheSignedInUsersCredentials() {
        signIn()

        val messages = ProviderFactory.watch.watchManager.getAppMessageProvider()
        val poll = KronabyApplication.scope.launch { messages.pollPrivacyPolicyStatus() }
        val deadline = System.currentTimeMillis() + 30_000
        // The same polling as waitFor, here waiting for the job to complete.
        while (!poll.isCompleted && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        assertTrue(poll.isCompleted)

        assertEquals(
            VersionedPrivacyPolicy(2, 1, "https://www.brand.example/connected-watches-privacy-policy/"),
            messages.currentPrivacyPolicy,
        )
    }
}
