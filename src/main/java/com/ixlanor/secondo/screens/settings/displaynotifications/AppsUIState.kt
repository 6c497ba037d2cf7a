/*
 * Pairs a flag with a full and a filtered app list, defaulting to false and empty.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

data class AppsUIState(
    val allEnabled: Boolean = false,
    val apps: List<AppState> = emptyList(),
    val filteredApps: List<AppState> = emptyList(),
)
