/*
 * Pairs a list of sun events with the time zone they belong to.
 */
package com.ixlanor.secondo.behaviour.environmental.sunrise

import kotlinx.datetime.TimeZone

public data class SunEventsAndTimeZone(
    public val sunEvents: List<SunEvent>,
    public val timeZone: TimeZone,
)
