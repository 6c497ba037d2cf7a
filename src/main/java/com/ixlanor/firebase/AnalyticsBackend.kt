/*
 * Sealed contract for analytics calls, so implementations must share this module and package.
 */
package com.ixlanor.firebase

sealed interface AnalyticsBackend {
    fun setUserProperty(name: String, value: String)
    fun setAnalyticsCollectionEnabled(enabled: Boolean)
    fun logEvent(name: String, data: Map<String, String>)
}
