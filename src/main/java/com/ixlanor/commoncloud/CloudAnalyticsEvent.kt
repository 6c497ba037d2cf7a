/*
 * Models an analytics record of feature, type, name and optional throwable; companion factories
 * fix feature and type for lambda and REST events.
 */
package com.ixlanor.commoncloud

public data class CloudAnalyticsEvent(
    val feature: String,
    val type: String,
    val name: String,
    val throwable: Throwable? = null,
) {
    public companion object {
        public fun lambdaCall(function: String): CloudAnalyticsEvent = CloudAnalyticsEvent(feature = "lambda", type = "call", name = function)
        /**
         * Error factories store e as given, so a null cause still produces an error-typed event.
         */
        public fun lambdaError(function: String, e: Throwable?): CloudAnalyticsEvent = CloudAnalyticsEvent(feature = "lambda", type = "error", name = function, throwable = e)

        public fun restCall(path: String): CloudAnalyticsEvent = CloudAnalyticsEvent(feature = "rest", type = "call", name = path)
        public fun restError(path: String, e: Throwable?): CloudAnalyticsEvent = CloudAnalyticsEvent(feature = "rest", type = "error", name = path, throwable = e)
    }
}
