/*
 * Exposes AnalyticsPart.TipsAndTricks.FilterNotifications.lambda() as a no-argument Function0 that
 * returns its result as Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartTipsAndTricksFilterNotificationsLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.TipsAndTricks.FilterNotifications.lambda()
}
