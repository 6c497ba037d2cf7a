/*
 * Carries one dashboard setup as kotlinx-serializable data, and only the two complication ids can
 * be reassigned after construction.
 */
package com.ixlanor.watch.provider

import kotlinx.serialization.Serializable

@Serializable
data class DisplayDashboardConfig(
    val dashboardId: Int,
    val glanceableApps: List<Int>,
    var topComplicationId: Int,
    var bottomComplicationId: Int,
)
