/*
 * Serializable holder for one required type string decoded from a response.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class WhoAmIResponse(
    val type: String,
)
