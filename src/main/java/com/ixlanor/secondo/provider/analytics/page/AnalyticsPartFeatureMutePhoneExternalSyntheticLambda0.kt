/*
 * Wraps AnalyticsPart.Feature.MutePhone.createSerializer() as a no-argument function that calls it
 * on every invoke.
 */
package com.ixlanor.secondo.provider.analytics.page

class AnalyticsPartFeatureMutePhoneExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return AnalyticsPart.Feature.MutePhone.createSerializer()
    }
}
