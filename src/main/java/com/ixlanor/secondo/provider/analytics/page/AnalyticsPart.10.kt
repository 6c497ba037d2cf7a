package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialization tags each page by its class name, not by value, so renaming a subclass changes the
 * serialized form even when value stays the same.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    // Tips-and-tricks pages, each identified by its analytics value
    @Serializable
    sealed class TipsAndTricks(value: String) : AnalyticsPart(value) {
        @Serializable data object WearingTheWatch : TipsAndTricks("wearing-the-watch")
        @Serializable data object FindPhone : TipsAndTricks("find-phone")
        @Serializable data object LostWatch : TipsAndTricks("lost-watch")
        @Serializable data object RejectCall : TipsAndTricks("reject-call")
        @Serializable data object SkipMusic : TipsAndTricks("skip-music")
        @Serializable data object NewPhone : TipsAndTricks("new-phone")
        @Serializable data object MutePhone : TipsAndTricks("mute-phone")
        @Serializable data object VolumeControl : TipsAndTricks("volume-control")
    }
}
