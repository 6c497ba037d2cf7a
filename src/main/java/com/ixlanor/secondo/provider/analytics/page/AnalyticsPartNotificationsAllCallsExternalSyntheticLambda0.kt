/*
 * Wraps AnalyticsPart.Notifications.AllCalls.createSerializer() as a no-argument function that
 * calls it on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartNotificationsAllCallsExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Notifications.AllCalls.createSerializer()
    }
}
