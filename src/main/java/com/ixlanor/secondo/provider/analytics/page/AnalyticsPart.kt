package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/*
 * Sealed base class for the analytics page types. It is serialized polymorphically over its
 * nested page objects, each identified by its fully qualified name.
 */
@Serializable
sealed class AnalyticsPart(private val value: String) {
}
