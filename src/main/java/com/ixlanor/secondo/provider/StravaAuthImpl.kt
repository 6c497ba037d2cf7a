/*
 * Implements StravaAuth: authenticate opens the web OAuth URL through an ACTION_VIEW intent, and
 * clientId and clientSecret read remote config on each access.
 */
package com.ixlanor.secondo.provider

import android.content.Intent
import android.net.Uri

import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.watch.account.strava.StravaAuth

class StravaAuthImpl(private val remoteConfig: RemoteConfigController) : StravaAuth {
    override fun authenticate(appOAuthUrl: String, webOAuthUrl: String) {
        try {
            val stravaIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webOAuthUrl))
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
            // since that context has no activity task.
            stravaIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            KronabyApplication.context.startActivity(stravaIntent)
        } catch (e: Exception) {
            // Exceptions are logged, never rethrown.
            warn { e.message.toString() }
        }
    }

    override val clientId: String
        get() = remoteConfig.stravaClientId

    override val clientSecret: String
        get() = remoteConfig.stravaClientSecret
}
