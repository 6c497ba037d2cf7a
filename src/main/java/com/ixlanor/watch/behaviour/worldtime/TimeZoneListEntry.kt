/*
 * A second time zone choice, stored as JSON, that is either a predefined city bound to a zone id
 * or a bare system zone id; both give a translated city name and an identifier.
 */
package com.ixlanor.watch.behaviour.worldtime

import com.ixlanor.watch.strings.KeyString
import kotlinx.serialization.Serializable

@Serializable
public sealed class TimeZoneListEntry {
    public abstract val city: KeyString
    public abstract val timeZoneId: String
    public abstract val identifier: String

    @Serializable
    public data class PredefinedTimeZoneListEntry(
        override val timeZoneId: String,
        public val cityKey: String,
    ) : TimeZoneListEntry() {
        /**
         * The city key, with "/" and "-" turned into "_", must name a Key constant.
         */
        override val city: KeyString get() = WorldTime.translate(cityKey)
        override val identifier: String get() = cityKey
    }

    @Serializable
    public data class SystemTimeZoneListEntry(override val timeZoneId: String) : TimeZoneListEntry() {
        /**
         * The zone id itself is the key here, so "America/New_York" is looked up as
         * America_New_York.
         */
        override val city: KeyString get() = WorldTime.translate(timeZoneId)
        override val identifier: String get() = timeZoneId
    }
}
