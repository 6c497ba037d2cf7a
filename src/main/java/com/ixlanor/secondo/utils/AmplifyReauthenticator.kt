/*
 * Reminds the user to sign in again once a session has expired, through a notification shown at
 * most once per 14 days. onSessionExpired stores the expiry time in SigninStorage and registers
 * for the watch provider's hourly ticks, and each tick repeats the check. A reminder also sets a
 * flag so that the next showReauthenticationScreenIfNeeded call opens the sign-in screen once and
 * dismisses the notification. stopReminding clears all stored state and unregisters, and init
 * re-registers from stored state after a restart.
 */
package com.ixlanor.secondo.utils

import android.content.Context
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.app.NotificationHandler
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.watch.WatchProvider
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.days

object AmplifyReauthenticator : WatchProvider.WatchProviderListener {
    /**
     * Kept in memory only, so it is false in a new process and init registers again if an expiry
     * is stored.
     */
    private var listenerIsRegistered = false

    // Shortest time between two reauthentication reminders
    private val minReminderInterval = 14.days

    // Read at use: the Application (and its context) may start anew in one process, as under a test host.
    private val applicationContext: Context
        get() = KronabyApplication.context

    /**
     * Built anew on each access, so every read and write goes through storage.
     */
    private val signInStorage: SigninStorage
        get() = SigninStorage(applicationContext)

    private fun checkReauthentication() {
        val now = now()

        val isSessionExpired = signInStorage.reauthSessionExpiredAt != null
        // A missing reminder time counts as DISTANT_PAST, so the check passes; after a reminder at
        // day 0, the next one waits for the first hourly tick at or after day 14.
        val isReminderIntervalPassed = (signInStorage.reauthLastReminderAt ?: Instant.DISTANT_PAST)
            .plus(minReminderInterval) <= now

        debug { "checkReauthentication() - isSessionExpired=$isSessionExpired, isReminderIntervalPassed=$isReminderIntervalPassed" }

        if (isSessionExpired && isReminderIntervalPassed) {
            NotificationHandler.showReauthenticateNeededNotification(applicationContext)

            signInStorage.reauthLastReminderAt = now
            signInStorage.reauthShowLoginAtStart = true
        }
    }

    private fun dismissNotification() {
        debug { "dismissNotification()" }

        NotificationHandler.dismissReauthenticateNeededNotification(applicationContext)
    }

    // Listen for hourly ticks only while a session has expired
    private fun updateListener() {
        val reauthSessionExpiredAt = signInStorage.reauthSessionExpiredAt
        if (reauthSessionExpiredAt != null && !listenerIsRegistered) {
            debug { "registering listener" }
            ProviderFactory.watch.registerListener(this)
            listenerIsRegistered = true
        } else if (reauthSessionExpiredAt == null && listenerIsRegistered) {
            debug { "unregistering listener" }
            ProviderFactory.watch.unregisterListener(this)
            listenerIsRegistered = false
        }
    }

    fun init() {
        updateListener()
    }

    override fun onHourly() {
        debug { "onHourly()" }
        checkReauthentication()
    }

    fun onSessionExpired() {
        debug { "onSessionExpired()" }

        signInStorage.reauthSessionExpiredAt = now()
        // Cleared so that the check below shows the notification at once.
        signInStorage.reauthLastReminderAt = null

        updateListener()

        checkReauthentication()
    }

    fun showReauthenticationScreenIfNeeded(showReauthenticationScreen: () -> Unit) {
        debug { "showReauthenticationScreenIfNeeded()" }

        if (signInStorage.reauthShowLoginAtStart) {
            debug { "calling showReauthenticationScreen" }
            showReauthenticationScreen()

            // Cleared after the callback, so the screen opens once per reminder.
            signInStorage.reauthShowLoginAtStart = false
            dismissNotification()
        }
    }

    fun stopReminding() {
        debug { "stopReminding()" }

        // Cleared first, so updateListener unregisters.
        signInStorage.reauthSessionExpiredAt = null
        signInStorage.reauthLastReminderAt = null
        signInStorage.reauthShowLoginAtStart = false

        updateListener()

        dismissNotification()
    }
}
