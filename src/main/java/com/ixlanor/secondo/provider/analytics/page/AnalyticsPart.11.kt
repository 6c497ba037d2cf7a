package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Each object passes its string up as value. Serialization records the class name, so renaming an
 * object changes its serialized form.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    @Serializable
    sealed class ZoneList(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Time : ZoneList("time")
        @Serializable
        data object HomeTime : ZoneList("home-time")
    }

    @Serializable
    sealed class WatchTutorial(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Intro : WatchTutorial("intro")
        @Serializable
        data object Navigation : WatchTutorial("navigation")
        @Serializable
        data object Select : WatchTutorial("select")
        @Serializable
        data object Back : WatchTutorial("back")
    }
}
