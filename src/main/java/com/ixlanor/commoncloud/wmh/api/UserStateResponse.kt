/*
 * Holds a user's state payload; because every field has a default, kotlinx serialization can
 * decode JSON that omits any key.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
data class UserStateResponse(
    val userId: Int = 0,
    val state: String? = null,
    val followerIds: List<String>? = null,
    val location: FollowMeLocation? = null,
)
