/*
 * Serializable location reading; latitude, longitude and accuracy default to zero when absent.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
data class FollowMeLocation (
    val lat: Double = 0.0,
    val long: Double = 0.0,
    val accuracy: Float = 0f,
)
