package com.ixlanor.watch.account.strava

/**
 * How the app lets the user sign in to Strava, with the app's Strava client id and secret.
 */
interface StravaAuth {
    /** Opens Strava's authorization page: [appOAuthUrl] in the Strava app, [webOAuthUrl] in a browser. */
    fun authenticate(appOAuthUrl: String, webOAuthUrl: String)

    val clientId: String
    val clientSecret: String
}
