/*
 * Asks the given client to upload all its pending sessions.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.account.strava.StravaClient

internal suspend fun retryFailedStravaUploads(client: StravaClient) {
    client.uploadAllPendingSessions()
}
