/*
 * Serializable payload pairing a user identifier with a token string.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
internal data class RegisterTokenRequest(
    val userId: String,
    val token: String,
)
