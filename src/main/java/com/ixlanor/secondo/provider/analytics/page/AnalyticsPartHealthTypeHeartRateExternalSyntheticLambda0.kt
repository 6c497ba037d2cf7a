/*
 * Wraps AnalyticsPart.HealthType.HeartRate.createSerializer() as a no-argument function that calls
 * it on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartHealthTypeHeartRateExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.HealthType.HeartRate.createSerializer()
    }
}
