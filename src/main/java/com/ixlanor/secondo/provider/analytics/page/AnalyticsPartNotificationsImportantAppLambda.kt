/*
 * Exposes AnalyticsPart.Notifications.ImportantApp.lambda() as a no-argument Function0 that
 * returns its result as Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartNotificationsImportantAppLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.Notifications.ImportantApp.lambda()
}
