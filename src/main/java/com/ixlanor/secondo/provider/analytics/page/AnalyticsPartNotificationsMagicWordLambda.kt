/*
 * Exposes AnalyticsPart.Notifications.MagicWord.lambda() as a no-argument Function0 that returns
 * its result as Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartNotificationsMagicWordLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.Notifications.MagicWord.lambda()
}
