/*
 * Serializable payload holding model and version string pairs; every field defaults to empty when
 * absent.
 */
package com.ixlanor.firebase.config

import kotlinx.serialization.Serializable

@Serializable
data class LePingReqParams(
    val devices: List<Model> = listOf(),
) {
    @Serializable
    data class Model(
        val model: String = "",
        val version: String = "",
    )
}
