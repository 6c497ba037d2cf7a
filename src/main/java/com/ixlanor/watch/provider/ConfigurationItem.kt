/*
 * Configuration record whose fields except id are mutable; id defaults to 0.
 */
package com.ixlanor.watch.provider

data class ConfigurationItem(
    val id: Int = 0,
    var type: Int,
    var subType: Int,
    var externalId: String?,
    var group: Int,
    var groupPriority: Int,
)
