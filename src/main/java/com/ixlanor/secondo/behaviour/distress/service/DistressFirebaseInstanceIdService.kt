package com.ixlanor.secondo.behaviour.distress.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixlanor.commoncloud.wmh.WalkMeHomeProvider
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.googlefit.getSuspending
import com.ixlanor.secondo.utils.AppUtils
import kotlinx.coroutines.launch

internal class DistressFirebaseInstanceIdService : BroadcastReceiver() {

    private val tag = "DistressFirebaseInstanceIdService"
    // Made on first use: the test runtime makes the manifest's receivers before the app has started its providers.
    private val provider by lazy { WalkMeHomeProvider(ProviderFactory.poolIdProvider.isOnSandbox()) }

    private suspend fun onTokenRefresh(context: Context) {
        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        val token = AppUtils.getFirebaseMessaging()?.token?.getSuspending()
        // Returning here leaves the stored token untouched.
        if (token == null) {
            warn(tag) { "Failed to get token from Firebase" }
            return
        }

        val distressModel = DistressModel.getInstance(context)
        // The old token is dropped before the subject checks, so it stays null if there is no
        // registered subject; a token is kept only after the server accepts it.
        distressModel.token = null

        val subject = distressModel.subject
        if (subject == null) {
            return
        }

        // An empty id stands in for a missing one; it is used only once the subject is registered.
        val userId = subject.userId ?: ""
        if (!subject.isRegistered()) {
            return
        }

        registerToken(userId, token, context)
    }

    private suspend fun registerToken(userId: String, token: String, context: Context) {
        val success = provider.registerToken(token = token, userId = userId)

        if (success) {
            DistressModel.getInstance(context).token = token
            DistressModel.getInstance(context).save()
        } else {
            warn(tag) { "Failed to register Firebase token" }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun onReceive(context: Context, intent: Intent) {
        // Work runs on the application scope, so it continues after onReceive returns; any
        // exception is only logged.
        with(KronabyApplication.scope) {
            launch {
                try {
                    onTokenRefresh(context)
                } catch (e: Exception) {
                    warn(tag) { "Failed to refresh token: $e" }
                }
            }
        }
    }
}
