/*
 * Serializable display settings with no defaults, so decoding needs every field; pinnedApps cannot
 * be reassigned.
 */
package com.ixlanor.watch.provider

import kotlinx.serialization.Serializable

@Serializable
data class DisplayConfig(
    var watchfaceId: Int,
    val pinnedApps: List<Int>,
    var topComplicationId: Int,
    var bottomComplicationId: Int,
)
