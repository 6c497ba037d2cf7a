/*
 * Serializable payload for a user's name and phone; lastName may be null and defaults to empty.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
public data class RegisterUserRequest(
    val firstName: String,
    var lastName: String? = "",
    val phoneNumber: String,
)
