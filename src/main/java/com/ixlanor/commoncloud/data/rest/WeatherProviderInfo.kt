/*
 * Serializable pair of required strings, a weather provider's name and url, with no defaults.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.Serializable

@Serializable
data class WeatherProviderInfo(
    val name: String,
    val url: String,
)
