package com.ixlanor.firebase

import com.ixlanor.stubs.firebase.StandInAnalytics

/**
 * The analytics backend on Firebase Analytics (here its stand-in, see README "Stand-ins").
 */
class FirebaseAnalyticsBackend(private val analytics: StandInAnalytics) : AnalyticsBackend {
    override fun setUserProperty(name: String, value: String) {
        analytics.setUserProperty(name, value)
    }

    override fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        analytics.setAnalyticsCollectionEnabled(enabled)
    }

    override fun logEvent(name: String, data: Map<String, String>) {
        analytics.logEvent(name, data)
    }
}
