package com.ixlanor.firebase

/**
 * The app's and the watch library's analytics events, both logged to one backend.
 */
class Analytics(backend: AnalyticsBackend) {
    val appEvents = AppEvents(backend)
    val watchEvents = WatchEvents(backend)
}
