package com.ixlanor.secondo.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.ixlanor.secondo.R

/**
 * The app's notifications on the phone. (This file holds the sign-in reminder; other notifications join this
 * object.)
 */
object NotificationHandler {
    private const val ACCOUNT_CHANNEL_ID = "account"
    private const val REAUTHENTICATE_NEEDED_ID = 10

    /**
     * Asks the user to log in again since the session expired; a tap opens the app, which then shows the log-in.
     */
    fun showReauthenticateNeededNotification(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(ACCOUNT_CHANNEL_ID, context.getString(R.string.account_settings_header), NotificationManager.IMPORTANCE_DEFAULT),
        )
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, ACCOUNT_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_badge_on_marble_attention)
            .setContentTitle(context.getString(R.string.account_log_in))
            .setContentText(context.getString(R.string.account_session_expired_log_in_body))
            .setContentIntent(PendingIntent.getActivity(context, REAUTHENTICATE_NEEDED_ID, launch, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        manager.notify(REAUTHENTICATE_NEEDED_ID, notification)
    }

    fun dismissReauthenticateNeededNotification(context: Context) {
        context.getSystemService(NotificationManager::class.java)?.cancel(REAUTHENTICATE_NEEDED_ID)
    }
}
