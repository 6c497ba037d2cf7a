// STAND-IN: not the sign-in service (a Cognito user and identity pool) and not Amplify's Kotlin facade to it
// (neither is had here). A plain sign-in on this machine in the facade's place: it keeps its accounts in a
// file of the app's files dir (standin-signin.json), "sends" the confirmation and reset codes to a mailbox
// that a test or a run reads through lastCodeSentTo, and hands out the temporary AWS credentials that the
// stand-in cloud (stubs/cloud) is given: the system properties cloud.accessKeyId, cloud.secretAccessKey and,
// when set, cloud.sessionToken. Google and Apple web sign-in sign in one fixed local account per provider.
// Sign-in, sign-out, a deleted account and an expired session are published on the hub's AUTH channel.
package com.amplifyframework.kotlin.auth

import android.app.Activity
import aws.smithy.kotlin.runtime.time.Instant
import com.amplifyframework.auth.AWSCognitoUserPoolTokens
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.AuthChannelEventName
import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUser
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.cognito.result.AWSCognitoAuthSignOutResult
import com.amplifyframework.auth.exceptions.ConfigurationException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.amplifyframework.auth.exceptions.SessionExpiredException
import com.amplifyframework.auth.exceptions.SignedOutException
import com.amplifyframework.auth.options.AuthFetchSessionOptions
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignOutResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.AuthUpdateAttributeResult
import com.amplifyframework.auth.result.step.AuthNextResetPasswordStep
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthNextSignUpStep
import com.amplifyframework.auth.result.step.AuthNextUpdateAttributeStep
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.auth.result.step.AuthSignUpStep
import com.amplifyframework.auth.result.step.AuthUpdateAttributeStep
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.amplifyframework.kotlin.hub.KotlinHubFacade
import com.ixlanor.secondo.KronabyApplication
import java.io.File
import java.security.MessageDigest
import java.util.UUID
import kotlin.random.Random
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class KotlinAuthFacade(private val hub: KotlinHubFacade) {

    @Serializable
    private class Account(
        val sub: String,
        var passwordHash: String,
        var confirmed: Boolean,
        val identityId: String,
        val attributes: MutableMap<String, String>,
        var signUpCode: String? = null,
        var resetCode: String? = null,
    )

    @Serializable
    private class Store(
        val accounts: MutableMap<String, Account> = mutableMapOf(),
        /** Last code sent, by address. */
        val mailbox: MutableMap<String, String> = mutableMapOf(),
        var guestIdentityId: String? = null,
        var signedIn: String? = null,
        var signedInAt: Long = 0,
        var sessionExpiredPublished: Boolean = false,
        var tokens: List<String> = emptyList(),
        var credentialsExpireAt: Long = 0,
        var sessionToken: String? = null,
    )

    private val json = Json { ignoreUnknownKeys = true }

    private val file: File get() = File(KronabyApplication.context.filesDir, "standin-signin.json")

    private fun <T> store(block: Store.() -> T): T = synchronized(this) {
        val store = file.takeIf { it.exists() }?.let { json.decodeFromString<Store>(it.readText()) } ?: Store()
        store.block().also { file.writeText(json.encodeToString(store)) }
    }

    private fun Store.account(username: String): Account = accounts[username] ?: throw UserNotFoundException(null)

    private fun Store.signedInAccount(): Account = signedIn?.let { accounts[it] } ?: throw SignedOutException()

    private fun hash(username: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("$username:$password".toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Puts a new six-digit code in the mailbox of the account's email; returns the code.
     */
    private fun Store.sendCode(account: Account): String =
        Random.nextInt(1_000_000).toString().padStart(6, '0').also { mailbox[account.attributes.getValue("email")] = it }

    private fun Account.delivery() =
        AuthCodeDeliveryDetails(attributes.getValue("email"), AuthCodeDeliveryDetails.DeliveryMedium.EMAIL, "email")

    private fun Store.startSession(username: String) {
        signedIn = username
        signedInAt = System.currentTimeMillis()
        sessionExpiredPublished = false
        tokens = List(3) { UUID.randomUUID().toString() }
        credentialsExpireAt = 0
    }

    private fun publish(name: AuthChannelEventName) = hub.publish(HubChannel.AUTH, HubEvent.create(name))

    private fun newIdentityId() = "eu-west-1:${UUID.randomUUID()}"

    suspend fun signUp(
        username: String,
        password: String,
        options: AuthSignUpOptions = AuthSignUpOptions.builder().build(),
    ): AuthSignUpResult = store {
        if (username in accounts) throw UsernameExistsException(null)
        val sub = UUID.randomUUID().toString()
        val attributes = options.userAttributes.associate { it.key.keyString to it.value }.toMutableMap()
        attributes.putIfAbsent("email", username)
        attributes["sub"] = sub
        val account = Account(sub, hash(username, password), false, newIdentityId(), attributes)
        accounts[username] = account
        account.signUpCode = sendCode(account)
        AuthSignUpResult(false, AuthNextSignUpStep(AuthSignUpStep.CONFIRM_SIGN_UP_STEP, emptyMap(), account.delivery()), sub)
    }

    suspend fun confirmSignUp(username: String, confirmationCode: String): AuthSignUpResult = store {
        val account = account(username)
        // A code here never expires, unlike Cognito's sign-up codes, which lapse after a day. A
        // confirmed account has its code cleared to null, so confirming it again fails here with
        // CodeMismatchException, where Cognito refuses an already confirmed user with a
        // not-authorized error.
        if (account.signUpCode != confirmationCode) throw CodeMismatchException(null)
        account.confirmed = true
        account.signUpCode = null
        account.attributes["email_verified"] = "true"
        AuthSignUpResult(true, AuthNextSignUpStep(AuthSignUpStep.DONE, emptyMap(), null), account.sub)
    }

    suspend fun resendSignUpCode(username: String): AuthCodeDeliveryDetails = store {
        val account = account(username)
        account.signUpCode = sendCode(account)
        account.delivery()
    }

    /**
     * A wrong password fails with NotAuthorizedException; an account still to be confirmed is not
     * signed in and gets the CONFIRM_SIGN_UP step.
     */
    suspend fun signIn(username: String, password: String): AuthSignInResult {
        val confirmed = store {
            val account = account(username)
            if (account.passwordHash != hash(username, password)) {
                throw NotAuthorizedException("Incorrect username or password.", "Check the user name and password.", null)
            }
            account.confirmed.also { if (it) startSession(username) }
        }
        if (!confirmed) return AuthSignInResult(false, AuthNextSignInStep(AuthSignInStep.CONFIRM_SIGN_UP, emptyMap(), null, null, null))
        publish(AuthChannelEventName.SIGNED_IN)
        return AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, emptyMap(), null, null, null))
    }

    /**
     * No browser here: signs in the provider's local account, made on its first use.
     */
    suspend fun signInWithSocialWebUI(provider: AuthProvider, callingActivity: Activity): AuthSignInResult {
        // The calling activity is never used here, whereas Amplify opens the provider's hosted
        // sign-in page in a browser from it.
        store {
            val username = "${provider.providerKey}_standin"
            accounts.getOrPut(username) {
                val sub = UUID.randomUUID().toString()
                val attributes = mutableMapOf(
                    "sub" to sub,
                    "email" to "${provider.providerKey}.user@example.com",
                    "email_verified" to "true",
                    "identities" to """[{"providerName":"${provider.providerKey}","providerType":"${provider.providerKey}"}]""",
                )
                Account(sub, "", true, newIdentityId(), attributes)
            }
            startSession(username)
        }
        publish(AuthChannelEventName.SIGNED_IN)
        return AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, emptyMap(), null, null, null))
    }

    suspend fun signOut(): AuthSignOutResult {
        val wasSignedIn = store {
            (signedIn != null).also {
                signedIn = null
                tokens = emptyList()
                credentialsExpireAt = 0
            }
        }
        if (wasSignedIn) publish(AuthChannelEventName.SIGNED_OUT)
        return AWSCognitoAuthSignOutResult.CompleteSignOut
    }

    suspend fun resetPassword(username: String): AuthResetPasswordResult = store {
        val account = account(username)
        account.resetCode = sendCode(account)
        AuthResetPasswordResult(false, AuthNextResetPasswordStep(AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE, emptyMap(), account.delivery()))
    }

    suspend fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String) = store {
        val account = account(username)
        // Reset codes here never expire either, while Cognito's last an hour.
        if (account.resetCode != confirmationCode) throw CodeMismatchException(null)
        account.passwordHash = hash(username, newPassword)
        account.resetCode = null
    }

    suspend fun updatePassword(oldPassword: String, newPassword: String) = store {
        val username = signedIn ?: throw SignedOutException()
        val account = account(username)
        if (account.passwordHash != hash(username, oldPassword)) {
            throw NotAuthorizedException("Incorrect username or password.", "Check the current password.", null)
        }
        account.passwordHash = hash(username, newPassword)
    }

    /** Deletes the signed-in account; the sign-in ends with it. */
    suspend fun deleteUser() {
        store {
            accounts.remove(signedIn ?: throw SignedOutException())
            signedIn = null
            tokens = emptyList()
            credentialsExpireAt = 0
        }
        publish(AuthChannelEventName.SIGNED_OUT)
        publish(AuthChannelEventName.USER_DELETED)
    }

    suspend fun getCurrentUser(): AuthUser = store {
        AuthUser(signedInAccount().sub, signedIn!!)
    }

    suspend fun fetchUserAttributes(): List<AuthUserAttribute> = store {
        signedInAccount().attributes.map { (key, value) -> AuthUserAttribute(AuthUserAttributeKey.custom(key), value) }
    }

    suspend fun updateUserAttribute(attribute: AuthUserAttribute): AuthUpdateAttributeResult = store {
        // Any attribute, email included, is written at once and the step is always DONE. Cognito
        // instead sends a code to a changed email, and Amplify then returns a confirm-attribute
        // step. Here email_verified is also left as it was.
        signedInAccount().attributes[attribute.key.keyString] = attribute.value
        AuthUpdateAttributeResult(true, AuthNextUpdateAttributeStep(AuthUpdateAttributeStep.DONE, emptyMap(), null))
    }

    /**
     * Credentials last an hour and are renewed when they have run out or [options] force it. Once
     * the session is older than the refresh token's 30 days, every part of it fails with
     * SessionExpiredException and SESSION_EXPIRED is published (once). Signed out, the session is a
     * guest's: an identity id and credentials, no user.
     */
    suspend fun fetchAuthSession(options: AuthFetchSessionOptions = AuthFetchSessionOptions.defaults()): AuthSession {
        var expired = false
        val session = store {
            val now = System.currentTimeMillis()
            val account = signedIn?.let { accounts[it] }
            if (account != null && now - signedInAt > SESSION_LIFETIME.inWholeMilliseconds) {
                expired = !sessionExpiredPublished
                sessionExpiredPublished = true
                return@store cognitoSession(
                    true,
                    AuthSessionResult.failure(SessionExpiredException()),
                    AuthSessionResult.failure(SessionExpiredException()),
                    AuthSessionResult.failure(SessionExpiredException()),
                    AuthSessionResult.failure(SessionExpiredException()),
                )
            }
            if (options.forceRefresh || now >= credentialsExpireAt) {
                credentialsExpireAt = now + CREDENTIALS_LIFETIME.inWholeMilliseconds
                sessionToken = System.getProperty(SESSION_TOKEN_PROPERTY) ?: UUID.randomUUID().toString()
            }
            // A signed-out caller always gets a guest identity here, made once and kept in the
            // store. With Cognito that needs unauthenticated access enabled on the identity pool;
            // without it, the identity id fails.
            val identityId = account?.identityId ?: guestIdentityId ?: newIdentityId().also { guestIdentityId = it }
            cognitoSession(
                account != null,
                AuthSessionResult.success(identityId),
                credentials(),
                account?.let { AuthSessionResult.success(it.sub) } ?: AuthSessionResult.failure(SignedOutException()),
                account?.let { AuthSessionResult.success(AWSCognitoUserPoolTokens(tokens[0], tokens[1], tokens[2])) }
                    ?: AuthSessionResult.failure(SignedOutException()),
            )
        }
        if (expired) publish(AuthChannelEventName.SESSION_EXPIRED)
        return session
    }

    /**
     * The session's constructor is internal to the auth plugin, which alone makes sessions: reached
     * here by reflection.
     */
    private fun cognitoSession(
        isSignedIn: Boolean,
        identityId: AuthSessionResult<String>,
        credentials: AuthSessionResult<AWSCredentials>,
        userSub: AuthSessionResult<String>,
        tokens: AuthSessionResult<AWSCognitoUserPoolTokens>,
    ): AWSCognitoAuthSession = AWSCognitoAuthSession::class.java
        .getConstructor(Boolean::class.javaPrimitiveType, *Array(4) { AuthSessionResult::class.java })
        .newInstance(isSignedIn, identityId, credentials, userSub, tokens)

    private fun Store.credentials(): AuthSessionResult<AWSCredentials> {
        val accessKeyId = System.getProperty(ACCESS_KEY_ID_PROPERTY)
        val secretAccessKey = System.getProperty(SECRET_ACCESS_KEY_PROPERTY)
        if (accessKeyId == null || secretAccessKey == null) {
            return AuthSessionResult.failure(
                ConfigurationException("The stand-in sign-in has no credentials to hand out.", "Set $ACCESS_KEY_ID_PROPERTY and $SECRET_ACCESS_KEY_PROPERTY.", null),
            )
        }
        val expiration = Instant.fromEpochSeconds(credentialsExpireAt / 1000)
        return AuthSessionResult.success(AWSTemporaryCredentials(accessKeyId, secretAccessKey, sessionToken!!, expiration))
    }

    /**
     * Stand-in only: the last code "sent" to [address] (sign-up or password reset), or null.
     */
    fun lastCodeSentTo(address: String): String? = store { mailbox[address] }

    /**
     * Stand-in only: ages the signed-in session past the refresh token's lifetime.
     */
    fun expireSession() = store { signedInAt -= SESSION_LIFETIME.inWholeMilliseconds + 1 }

    companion object {
        const val ACCESS_KEY_ID_PROPERTY: String = "cloud.accessKeyId"
        const val SECRET_ACCESS_KEY_PROPERTY: String = "cloud.secretAccessKey"
        const val SESSION_TOKEN_PROPERTY: String = "cloud.sessionToken"

        private val CREDENTIALS_LIFETIME = 1.hours
        private val SESSION_LIFETIME = 30.days
    }
}
