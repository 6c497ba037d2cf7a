package com.ixlanor.commoncloud.wmh

import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import kotlinx.serialization.Serializable

/**
 * The walker: name, phone number, the id the service gave at registration and the last location.
 * Every field has a default, so Subject() is an unregistered walker.
 */
@Serializable
data class Subject(
    var firstName: String? = null,
    var lastName: String? = null,
    var phoneNumber: String? = null,
    var userId: String? = null,
    var registered: Boolean = false,
    var location: FollowMeLocation? = null,
) {
    fun isRegistered(): Boolean = registered
}
