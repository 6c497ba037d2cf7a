/*
 * Exposes AnalyticsPart.ZoneList.lambda() as a no-argument Function0 that returns its result as
 * Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartZoneListLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.ZoneList.lambda()
}
