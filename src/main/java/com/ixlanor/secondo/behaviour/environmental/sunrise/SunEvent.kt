/*
 * Models a sunrise or sunset as a sealed event type carrying its instant.
 */
package com.ixlanor.secondo.behaviour.environmental.sunrise

import kotlinx.datetime.Instant

public sealed class SunEvent(public open val time: Instant) {

    public data class SunRise(override val time: Instant) : SunEvent(time)

    public data class SunSet(override val time: Instant) : SunEvent(time)
}
