/*
 * Defines a serializable request that pairs one feedback record with an action string, which is
 * "insert" unless the caller supplies another.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
public data class FeedbackParams(
    val feedback: Feedback,
    val action: String = "insert",
) {
    /**
     * Every field is a required String, including rating, so numbers must be turned into text
     * first.
     */
    @Serializable
    public data class Feedback(
        val serialNumber: String,
        val appVersion: String,
        val brand: String,
        val feature: String,
        val rating: String,
        val text: String,
        val platform: String,
    )
}
