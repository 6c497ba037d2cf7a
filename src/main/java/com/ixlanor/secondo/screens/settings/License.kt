/*
 * Holds a license name and URL, both nullable, for kotlinx serialization.
 */
package com.ixlanor.secondo.screens.settings

import kotlinx.serialization.Serializable

/**
 * Serialized keys follow property names, so license_url keeps its underscore.
 */
@Serializable
data class License(
    val license: String?,
    val license_url: String?,
)
