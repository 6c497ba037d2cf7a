/*
 * Pairs a filter's shown title and description with the FilterSettings.Allowed value it stands
 * for; the badge is off by default.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import com.ixlanor.watch.filter.FilterSettings

data class Filter(val title: String, val description: String, val allowed: FilterSettings.Allowed, val showBadge: Boolean = false)
