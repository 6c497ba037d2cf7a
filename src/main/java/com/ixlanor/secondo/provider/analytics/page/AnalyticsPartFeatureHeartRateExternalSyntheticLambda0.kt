/*
 * Wraps AnalyticsPart.Feature.HeartRate.createSerializer() as a no-argument function that calls it
 * on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartFeatureHeartRateExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Feature.HeartRate.createSerializer()
    }
}
