/*
 * Exposes AnalyticsPart.TipsAndTricks.FindPhone.lambda() as a no-argument Function0 that returns
 * its result as Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartTipsAndTricksFindPhoneLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.TipsAndTricks.FindPhone.lambda()
}
