/*
 * Wraps AnalyticsPart.Feature.WillItRain.createSerializer() as a no-argument function that calls
 * it on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartFeatureWillItRainExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Feature.WillItRain.createSerializer()
    }
}
