/*
 * Suspends on the Strava state's onDisconnect and returns its Boolean unchanged.
 */
package com.ixlanor.secondo.screens.settings.health

internal suspend fun stravaDisconnect(stravaUIState: StravaUIState): Boolean {
    return stravaUIState.onDisconnect()
}
