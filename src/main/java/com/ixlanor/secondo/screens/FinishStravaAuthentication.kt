/*
 * Finishes Strava authentication in a coroutine launched on the receiver scope, so cancelling that
 * scope also cancels the request.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.account.strava.StravaClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the launched Job.
 */
fun CoroutineScope.finishStravaAuthentication(client: StravaClient, authorizationCode: String, scopes: String) = launch {
    client.finishAuthentication(authorizationCode, scopes)
}
