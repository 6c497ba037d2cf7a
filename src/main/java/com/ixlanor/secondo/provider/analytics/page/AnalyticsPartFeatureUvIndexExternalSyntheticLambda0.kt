/*
 * Wraps AnalyticsPart.Feature.UvIndex.createSerializer() as a no-argument function that calls it
 * on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartFeatureUvIndexExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Feature.UvIndex.createSerializer()
    }
}
