package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
internal data class WhoAmIResponse(
    val type: String,
)
