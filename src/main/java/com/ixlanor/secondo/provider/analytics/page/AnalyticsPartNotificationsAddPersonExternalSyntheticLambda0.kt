/*
 * Wraps AnalyticsPart.Notifications.AddPerson.createSerializer() as a no-argument function that
 * calls it on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartNotificationsAddPersonExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Notifications.AddPerson.createSerializer()
    }
}
