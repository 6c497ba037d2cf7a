/*
 * Wraps AnalyticsPart.Notifications.AddImportantApp.createSerializer() as a no-argument function
 * that calls it on every single invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartNotificationsAddImportantAppExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Notifications.AddImportantApp.createSerializer()
    }
}
