/*
 * Wraps AnalyticsPart.Notifications.createSerializer() as a no-argument function that calls it on
 * every single invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartNotificationsExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Notifications.createSerializer()
    }
}
