/*
 * Drives the account screens through helpers that read the activity's window and any dialog
 * showing over it, collecting both Compose semantics nodes and plain TextViews and Buttons. click
 * and type first wait for their target, then act and advance the clock. await advances the clock
 * 50 per 10 ms of wall time and fails with every text on screen. Accounts and sessions are set up
 * directly through Amplify.Auth, while the app's view of the sign-in is read from SigninStorage.
 * Every test calls start() first, because close() after each test destroys the activity through
 * `controller`.
 */
package com.ixlanor.secondo.screens.settings.login

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.datetime.now
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.settings.profile.ProfileSettingsFragment
import com.ixlanor.secondo.utils.AmplifyApi
import com.ixlanor.secondo.utils.AmplifyReauthenticator
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.fitness.FitnessProvider.Profile.Temperature
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The account screens in the running app, on the stand-in sign-in: the login flow that MainActivity opens, its
 * messages, the password reset and change, and the reminder after an expired session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class LoginFlowTest {
    private val email = "ada@example.com"
    /**
     * A getter: each read builds a new SigninStorage over the app context.
     */
    private val storage get() = SigninStorage(KronabyApplication.context)
    /**
     * Set by start(); close() reads it, so a test that skips start() fails in close().
     */
    private lateinit var controller: ActivityController<out Activity>
    private lateinit var activity: MainActivity

    private fun start(): MainActivity {
        // Frames as often as a screen draws them, not every millisecond (the code field's cursor blinks), and only as
        // the clock advances: unpaused, a frame asked for by a spinning progress indicator comes at once, without end.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        ShadowChoreographer.setPaused(true)
        // The what's-new storage is marked as seen before the launcher starts.
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        controller = AppHost.startLauncher()
        activity = controller.get() as MainActivity
        return activity
    }

    /** Closes the app with no frame left pending (the UI dispatcher outlives a test). */
    @After
    fun close() {
        controller.pause().stop().destroy()
        // Runs out the frames and work still queued after the activity is destroyed.
        ComposeHost.advance(1000)
    }

    /**
     * Leaves a confirmed account in place before any screen opens, using the code the sign-in last
     * sent to the address.
     */
    private fun createAccount(password: String) = runBlocking {
        Amplify.Auth.signUp(email, password, AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), email).build())
        Amplify.Auth.confirmSignUp(email, Amplify.Auth.lastCodeSentTo(email)!!)
    }

    /**
     * Each round sleeps 10 ms and advances the clock by 50, for up to 30 s of wall time; a timeout
     * reports [what] with the texts on screen.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            ComposeHost.advance(50)
        }
        if (!condition()) fail("$what; on screen: ${texts()}")
    }

    /** The activity's window and the dialog showing over it. */
    private fun windows(): List<View> =
        listOf(activity.window.decorView) + listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    /**
     * The view itself, then its descendants depth-first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The merged semantics nodes of every Compose root found in those windows.
     */
    private fun nodes(): List<SemanticsNode> = windows().flatMap(::views).filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Compose's texts and those of views (the dialogs' are views). */
    private fun texts() = nodes().flatMap { it.texts() } + windows().flatMap(::views).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Case is ignored because buttons show their labels in upper case; null when no node or more
     * than one node matches.
     */
    private fun button(text: String) = nodes().singleOrNull { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && node.texts().any { it.equals(text, ignoreCase = true) }
    }

    /**
     * A View Button, such as a dialog's.
     */
    private fun buttonView(text: String) = windows().flatMap(::views).filterIsInstance<Button>().singleOrNull { it.text.toString().equals(text, ignoreCase = true) }

    private fun click(text: String) {
        await("'$text' to click") { button(text) != null || buttonView(text) != null }
        // A Compose button is preferred; the View button is clicked only when no Compose one
        // matches.
        button(text)?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: buttonView(text)!!.performClick()
        ComposeHost.advance()
    }

    /** Types into the field labelled [label]; the code field has none. */
    private fun type(label: String?, value: String) {
        // A lambda so each call queries the current nodes after recomposition; with [label] null
        // it matches any field, so it fits only a screen with a single field.
        val field = { nodes().singleOrNull { it.config.getOrNull(SemanticsActions.SetText) != null && (label == null || label in it.texts()) } }
        await("a field '$label'") { field() != null }
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        ComposeHost.advance()
    }

    /**
     * Matches a whole text entry, not part of one.
     */
    private fun awaitText(text: String) = await("'$text' on screen") { text in texts() }

    @Test
    fun anAccountCreatedThroughTheScreensIsConfirmedWithItsCodeThenSignedOutAndInAgain() {
        start()
        val fitness = ProviderFactory.watch.fitness()
        // Set to Fahrenheit before sign-up, so the reset to Celsius at sign-in can be seen.
        fitness.profile.setTemperatureUnit(Temperature.Fahrenheit)

        // From the settings list, as a user signs up.
        click(activity.getString(R.string.settings))
        // Labels are matched without regard to case, so resource strings work against upper-case
        // buttons.
        click(activity.getString(R.string.account_log_in))
        click("Create an account with email")
        type("Email", email)
        type("Password", "first-password")
        click("Continue")
        awaitText("We sent a verification code to $email. Enter it below to confirm your account.")
        // The code field has no label, so the code the sign-in last sent is typed with label null.
        type(null, Amplify.Auth.lastCodeSentTo(email)!!)
        click("Continue")
        // Both the state and the signed-in flag have to agree.
        await("signed in") { storage.getState() == LoginState.SignedIn && storage.getSignedIn() }
        // At sign-in the account starts from a fresh local profile.
        await("the profile cleared") { fitness.profile.temperatureUnit == Temperature.Celsius }
        // Confirmed, the flow ends back on the settings list, which now offers the account's settings.
        await("back on the settings list") { activity.getString(R.string.account_settings_header) in texts() }

        // Signed out outside the screens; the storage must follow back to Idle.
        runBlocking { AmplifyApi.signOut() }
        await("signed out") { storage.getState() == LoginState.Idle && !storage.getSignedIn() }

        // Opens the login flow directly instead of going through the settings list.
        activity.showLoginFlow()
        click("Log in with email")
        type("Email", email)
        type("Password", "first-password")
        click("Continue")
        await("signed in again") { storage.getState() == LoginState.SignedIn && storage.getSignedIn() }
        // The app's storage and Amplify's own session must both be signed in.
        assertTrue(runBlocking { Amplify.Auth.fetchAuthSession() }.isSignedIn)
    }

    @Test
    fun aWrongPasswordAndABadOrEmptyEmailGiveTheirMessages() {
        createAccount("first-password")
        start().showLoginFlow()
        click("Log in with email")

        // A partial address brings up the message.
        type("Email", "ada@")
        awaitText("Enter a valid email address.")
        type("Email", "")
        // Clearing the field removes the message instead of keeping it.
        await("no message for an empty field") { "Enter a valid email address." !in texts() }
        type("Password", "wrong-password")
        // With the email empty, Continue stays disabled even though a password is typed.
        assertTrue(button("Continue")!!.config.contains(SemanticsProperties.Disabled))

        type("Email", email)
        click("Continue")
        // A valid email with the wrong password gives the generic message, and the stored state
        // stays Idle.
        awaitText("Something went wrong")
        assertEquals(LoginState.Idle, storage.getState())
    }

    @Test
    fun aForgottenPasswordIsResetWithTheEmailedCode() {
        createAccount("first-password")
        start().showLoginFlow()
        click("Log in with email")
        click("Forgot your password?")
        type("Email", email)
        click("Continue")
        // The new password is asked for before the reset code is sent.
        awaitText("Enter a new password for your account.")
        type("Password", "second-password")
        click("Continue")
        awaitText("We sent a reset code to $email. Enter it below.")
        type(null, Amplify.Auth.lastCodeSentTo(email)!!)
        click("Continue")
        awaitText("Your password has been reset. Log in with your new password.")
        // Closes the confirmation; the flow returns to the email login.
        click("OK")

        // Back on the email login, filled in with the new password.
        click("Continue")
        await("signed in with the new password") { storage.getState() == LoginState.SignedIn }
    }

    @Test
    fun thePasswordIsChangedWithTheCurrentOne() {
        createAccount("first-password")
        // Already signed in through Amplify, so the change screen can be opened directly with the
        // current password required.
        runBlocking { Amplify.Auth.signIn(email, "first-password") }
        start().gotoNextFragment(ChangePasswordFragment.newInstance(email, "", requireCurrentPassword = true))
        type("Current password", "first-password")
        type("New password", "second-password")
        click("Update password")
        awaitText("Your password has been changed.")

        runBlocking {
            // Signing in again with the new password proves the change reached the account.
            AmplifyApi.signOut()
            assertTrue(Amplify.Auth.signIn(email, "second-password").isSignedIn)
        }
    }

    @Test
    fun aDataExportAskedForIsForgottenWhenTheAccountSignsOut() {
        createAccount("first-password")
        start()
        // Signed in through Amplify, not the screens; the app's storage must follow.
        runBlocking { Amplify.Auth.signIn(email, "first-password") }
        await("signed in") { storage.getState() == LoginState.SignedIn }
        activity.gotoNextFragment(ProfileSettingsFragment())
        click(activity.getString(R.string.account_settings_download_data))
        val inProgress = activity.getString(R.string.account_settings_download_data_in_progress)
        // The request is in progress before the account signs out.
        awaitText(inProgress)

        runBlocking { AmplifyApi.signOut() }
        await("signed out") { storage.getState() == LoginState.Idle }
        runBlocking { Amplify.Auth.signIn(email, "first-password") }
        await("an export offered again") { storage.getState() == LoginState.SignedIn && inProgress !in texts() }
        // After signing in again, the in-progress text is gone and the download button (in upper
        // case) is offered again.
        awaitText(activity.getString(R.string.account_settings_download_data).uppercase())
    }

    @Test
    fun aSessionOlderThanItsLimitAsksToLogInAgain() {
        createAccount("first-password")
        start()
        runBlocking { Amplify.Auth.signIn(email, "first-password") }
        await("signed in") { storage.getState() == LoginState.SignedIn }
        // The shadow records the app's notifications, so the reminder can be counted.
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))

        Amplify.Auth.expireSession()
        // The next cloud call finds the session expired.
        runBlocking { ServiceLocator.cloudBackend.sessionCredentials() }
        // The sign-out's event may come just after the reminder.
        await("the reminder, signed out") { notifications.allNotifications.size == 1 && storage.getState() == LoginState.Idle }

        // Opened from the reminder, the app shows the log-in.
        controller.pause().resume()
        awaitText("Your session has expired. Log in again to keep your data in sync.")
        assertTrue(notifications.allNotifications.isEmpty())

        // The reminder comes again 14 days after the last one.
        storage.reauthLastReminderAt = now() - 13.days
        // 13 days since the last reminder gives none; 14 days gives one, so the limit falls
        // between the two.
        AmplifyReauthenticator.onHourly()
        assertTrue(notifications.allNotifications.isEmpty())
        storage.reauthLastReminderAt = now() - 14.days
        AmplifyReauthenticator.onHourly()
        assertFalse(notifications.allNotifications.isEmpty())
    }
}
