/*
 * Exposes AnalyticsPart.TipsAndTricks.WearingTheWatch.lambda() as a no-argument Function0 that
 * returns its result as Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartTipsAndTricksWearingTheWatchLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.TipsAndTricks.WearingTheWatch.lambda()
}
