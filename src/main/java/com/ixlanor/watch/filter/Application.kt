/*
 * Holds an application's identifier, display name and mutable setting, serializable by
 * kotlinx.serialization.
 */
package com.ixlanor.watch.filter

import kotlinx.serialization.Serializable

/**
 * Only setting can be reassigned after construction; identifier and displayName stay fixed.
 */
@Serializable
data class Application(
    val identifier: String,
    val displayName: String,
    var setting: ApplicationSetting,
)
