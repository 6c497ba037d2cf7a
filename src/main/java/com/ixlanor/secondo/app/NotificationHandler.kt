/*
 * Shows and dismisses the app's two user notifications through NotificationUtils, each under its
 * own fixed id, so the expired sign-in notice can later be dismissed by that id alone.
 */
package com.ixlanor.secondo.app

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.utils.NotificationUtils

/**
 * The notifications of the app's messages to the user: a waiting survey and an expired sign-in.
 */
object NotificationHandler {
    /**
     * The two ids must stay distinct, because dismissal goes by id only.
     */
    private const val SURVEY_ID = 1
    private const val REAUTHENTICATE_ID = 2

    fun showSurveyNotification(context: Context, header: String, body: String) {
        NotificationUtils.show(context, SURVEY_ID, header, body)
    }

    fun showReauthenticateNeededNotification(context: Context) {
        // The title and body come from string resources.
        NotificationUtils.show(
            context,
            REAUTHENTICATE_ID,
            context.getString(R.string.account_log_in),
            context.getString(R.string.account_session_expired_log_in_body),
        )
    }

    fun dismissReauthenticateNeededNotification(context: Context) {
        NotificationUtils.dismiss(context, REAUTHENTICATE_ID)
    }
}
