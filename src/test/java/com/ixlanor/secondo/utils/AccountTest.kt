/*
 * Exercises sign-up, confirmation, sign-in, sign-out and password changes through Amplify.Auth and
 * the app's AmplifyApi, then checks that the session's credentials work against StandInCloud. The
 * access key, secret and session token are written to the KotlinAuthFacade system properties
 * before each test and cleared after it. The cloud server is started with the same three values.
 * Confirmation and reset codes are read back with lastCodeSentTo.
 */
package com.ixlanor.secondo.utils

import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.kotlin.auth.KotlinAuthFacade
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.commoncloud.AwsConfig
import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.commoncloud.data.ClientContext
import com.ixlanor.commoncloud.data.rest.PrivacyPolicyStatusResponse.PrivacyPolicyVersion
import com.ixlanor.secondo.utils.AmplifyApi.toAWSTemporaryCredentials
import com.ixlanor.stubs.cloud.StandInCloud
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The account through the app's AmplifyApi on the stand-in sign-in (stubs/signin), whose session
 * carries the credentials the stand-in cloud is given.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The same three values are set as sign-in properties and given to the cloud server, so they
     * must stay in step.
     */
    private val credentials = AuthCredentials("AKIDSIGNIN", "sign-in-secret", "sign-in-token")
    private val email = "ada@example.com"

    @Before
    fun giveCredentials() {
        System.setProperty(KotlinAuthFacade.ACCESS_KEY_ID_PROPERTY, credentials.accessKeyId)
        System.setProperty(KotlinAuthFacade.SECRET_ACCESS_KEY_PROPERTY, credentials.secretAccessKey)
        System.setProperty(KotlinAuthFacade.SESSION_TOKEN_PROPERTY, credentials.sessionToken)
    }

    @After
    fun clearCredentials() {
        listOf(KotlinAuthFacade.ACCESS_KEY_ID_PROPERTY, KotlinAuthFacade.SECRET_ACCESS_KEY_PROPERTY, KotlinAuthFacade.SESSION_TOKEN_PROPERTY)
            .forEach { System.clearProperty(it) }
    }

    /**
     * Signs up with the email also set as the email attribute, then confirms at once with the last
     * code sent.
     */
    private suspend fun createAccount(password: String) {
        Amplify.Auth.signUp(email, password, AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), email).build())
        Amplify.Auth.confirmSignUp(email, Amplify.Auth.lastCodeSentTo(email)!!)
    }

    /**
     * Returns the sign-in failure instead of throwing it, or null on success, so a test can check
     * the exception's type.
     */
    private suspend fun signInError(password: String): Exception? =
        try { Amplify.Auth.signIn(email, password); null } catch (e: Exception) { e }

    @Test
    fun accountCreatedConfirmedSignedOutAndInAgain() = runBlocking {
        val loginStates = mutableListOf<Boolean>()
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is subscribed
        // before the first sign-in below and cannot miss that change.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { AmplifyApi.loginStateChanged().toList(loginStates) }

        Amplify.Auth.signUp(email, "first-password", AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), email).build())
        // Before confirmation, the sign-in returns but is not signed in.
        assertFalse(Amplify.Auth.signIn(email, "first-password").isSignedIn)
        Amplify.Auth.confirmSignUp(email, Amplify.Auth.lastCodeSentTo(email)!!)
        // A wrong password after confirmation throws NotAuthorizedException rather than returning.
        assertTrue(signInError("wrong-password") is NotAuthorizedException)
        assertTrue(Amplify.Auth.signIn(email, "first-password").isSignedIn)
        assertEquals(AmplifyResult.Success(true), AmplifyApi.isEmailUser())

        assertEquals(AmplifyResult.Success(true), AmplifyApi.signOut())
        assertFalse(Amplify.Auth.fetchAuthSession().isSignedIn)
        assertTrue(Amplify.Auth.signIn(email, "first-password").isSignedIn)

        // yield lets the collector take the last emission before it is cancelled.
        yield()
        collector.cancel()
        // Three changes are expected: signed in, signed out, signed in again. The unconfirmed and
        // failed sign-ins add none.
        assertEquals(listOf(true, false, true), loginStates)
    }

    @Test
    fun forgottenPasswordResetWithTheCodeThenChanged() = runBlocking {
        createAccount("first-password")

        Amplify.Auth.resetPassword(email)
        // The new password takes effect only with the code sent by resetPassword.
        Amplify.Auth.confirmResetPassword(email, "second-password", Amplify.Auth.lastCodeSentTo(email)!!)
        assertTrue(signInError("first-password") is NotAuthorizedException)
        Amplify.Auth.signIn(email, "second-password")

        // updatePassword takes the current password and runs while signed in.
        Amplify.Auth.updatePassword("second-password", "third-password")
        // Signs out so that the old password can be tried again.
        AmplifyApi.signOut()
        assertTrue(signInError("second-password") is NotAuthorizedException)
        assertTrue(Amplify.Auth.signIn(email, "third-password").isSignedIn)
    }

    @Test
    fun sessionCredentialsAreAcceptedByTheCloud() = runBlocking {
        createAccount("first-password")
        Amplify.Auth.signIn(email, "first-password")
        // The session is cast to the Cognito session because the credential conversion is defined
        // on that type.
        val session = AmplifyApi.forceFetchAuthSession() as AWSCognitoAuthSession
        val temporary = session.toAWSTemporaryCredentials()!!
        // The temporary credentials must not have expired yet.
        assertTrue(temporary.expiresAt!!.isAfter(Instant.now()))

        // The data file path is relative to the working directory. The server is given the three
        // fixed credential values.
        val cloud = StandInCloud(File("stubs/cloud/cloud-data.json"), credentials.accessKeyId, credentials.secretAccessKey, credentials.sessionToken).start()
        // Points the API's endpoint at the server. The finally block clears it so it does not
        // outlive the test.
        System.setProperty(CloudEndpoint.PROPERTY, cloud.baseUrl)
        try {
            // getAuthCredentials hands over the session's temporary keys rather than the fixed
            // ones, so the call passes only if the session carries what the server was given.
            val api = AwsApi(
                awsConfig = AwsConfig(region = "eu-west-1", lambdaType = "STABLE", crashBucket = "device-crash-bucket"),
                engine = OkHttp.create(),
                clientContext = ClientContext(
                    ClientContext.Client("installation-1", "12.11.6", "301201106", "com.ixlanor.secondo", "Secondo"),
                    ClientContext.Environment("Android", "15", "Pixel", "Google", "en-US"),
                ),
                getAuthCredentials = { AuthCredentials(temporary.accessKeyId, temporary.secretAccessKey, temporary.sessionToken) },
                getIso8601Date = { DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC).format(Instant.now()) },
                onCloudEvent = {},
                isOnSandbox = true,
                isDebug = false,
            )
            // The signed call must succeed and return the version held in the server's data file.
            assertEquals(PrivacyPolicyVersion(2, 1), api.privacyPolicyStatus().version)
        } finally {
            // Cleared and stopped even when the assertion fails.
            System.clearProperty(CloudEndpoint.PROPERTY)
            cloud.stop()
        }
    }
}
