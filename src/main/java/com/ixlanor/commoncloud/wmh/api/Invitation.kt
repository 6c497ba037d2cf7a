/*
 * Serializable module-internal value carrying a nullable invitation token, with no default.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
internal data class Invitation (
    val invitationToken: String?,
)
