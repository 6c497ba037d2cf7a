package com.ixlanor.secondo.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.FeatureIssueIntentHelper
import com.ixlanor.secondo.screens.behaviourconfiguration.FeatureIssue

/**
 * The app's own notifications on the phone, on one channel; a tap opens the app.
 */
object NotificationUtils {
    private const val CHANNEL_ID = "app"

    /**
     * Tells the user that a feature cannot work, with [title] naming it (or the turned-off location); a tap opens
     * the app with [featureIssue], which takes the user to where it is fixed.
     */
    fun showPermissionNotification(title: String, permissions: Array<String>?, featureIssue: FeatureIssue) {
        val context = KronabyApplication.context
        val text = context.getString(if (featureIssue == FeatureIssue.LocationDisabled) R.string.settings else R.string.manage_permissions)
        show(context, title.hashCode(), title, text, FeatureIssueIntentHelper.createIntent(context, featureIssue))
    }

    /** Posts notification [id] (replacing one with that id) that opens the app, or [intent] when given, on a tap. */
    fun show(context: Context, id: Int, title: String, text: String, intent: Intent? = null) {
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.secondo_app_name))
                .build(),
        )
        val open = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, id, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT) })
            .build()
        manager.notify(id, notification)
    }

    fun dismiss(context: Context, id: Int) {
        NotificationManagerCompat.from(context).cancel(id)
    }
}
