/*
 * Exposes AnalyticsPart.ZoneList.Time.lambda() as a no-argument Function0 that returns its result
 * as Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartZoneListTimeLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.ZoneList.Time.lambda()
}
