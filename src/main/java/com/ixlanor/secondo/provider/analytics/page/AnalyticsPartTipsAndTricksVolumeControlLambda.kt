/*
 * Exposes AnalyticsPart.TipsAndTricks.VolumeControl.lambda() as a no-argument Function0 that
 * returns its result as Any?.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartTipsAndTricksVolumeControlLambda : Function0<Any?> {
  override fun invoke(): Any? = AnalyticsPart.TipsAndTricks.VolumeControl.lambda()
}
