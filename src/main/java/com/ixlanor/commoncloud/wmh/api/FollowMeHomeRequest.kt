/*
 * Serializable request body; state and location default to null, so callers may omit them.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
internal data class FollowMeHomeRequest(
    val userId: String,
    val followerIds: List<String>,
    val state: String? = null,
    val location: FollowMeLocation? = null
)
