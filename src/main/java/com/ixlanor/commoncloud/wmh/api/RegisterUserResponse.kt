/*
 * Serializable response whose userId defaults to null when the decoded input omits it.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
internal data class RegisterUserResponse(
    val userId: String? = null,
)
