/*
 * Wraps AnalyticsPart.Feature.DayOfTheWeek.createSerializer() as a no-argument function that calls
 * it on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartFeatureDayOfTheWeekExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Feature.DayOfTheWeek.createSerializer()
    }
}
