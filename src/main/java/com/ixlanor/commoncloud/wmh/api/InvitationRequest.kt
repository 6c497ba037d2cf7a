/*
 * Serializable module-internal value holding an optional user id that defaults to null.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
internal data class InvitationRequest (
    val userId: String? = null,
)
