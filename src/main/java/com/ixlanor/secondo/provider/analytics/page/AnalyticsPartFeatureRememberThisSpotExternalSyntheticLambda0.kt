/*
 * Wraps AnalyticsPart.Feature.RememberThisSpot.createSerializer() as a no-argument function that
 * calls it on every single invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartFeatureRememberThisSpotExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Feature.RememberThisSpot.createSerializer()
    }
}
