/*
 * Serializable request body that pairs a user id with one location.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
internal data class FollowMeHomeLocationRequest(
    val userId: String,
    val location: FollowMeLocation
)
