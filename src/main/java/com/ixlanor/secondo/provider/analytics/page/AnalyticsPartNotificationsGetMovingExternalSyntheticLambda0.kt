/*
 * Wraps AnalyticsPart.Notifications.GetMoving.createSerializer() as a no-argument function that
 * calls it on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartNotificationsGetMovingExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Notifications.GetMoving.createSerializer()
    }
}
