/*
 * Exposes AnalyticsPart.Notifications.OutOfRange.lambda() as a no-argument Function0 that returns
 * its result as Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartNotificationsOutOfRangeLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.Notifications.OutOfRange.lambda()
}
