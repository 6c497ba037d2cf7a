/*
 * Holds one url string, filled when a setup response is deserialized.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class IftttSetupResponse(
    val url: String
)
