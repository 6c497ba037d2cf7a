package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

@Serializable
sealed class AnalyticsPart(val value: String) {

    @Serializable
    sealed class Notifications(val v: String) : AnalyticsPart(v) {
        @Serializable data object AllCalls : Notifications("all-calls")
        @Serializable data object AllTexts : Notifications("all-texts")
        @Serializable data object ImportantApp : Notifications("important-app")
        @Serializable data object AddImportantApp : Notifications("add-important-app")
        @Serializable data object AddPerson : Notifications("add-person")
        @Serializable data object Calendar : Notifications("calendar")
        @Serializable data object GetMoving : Notifications("get-moving")
        @Serializable data object Ifttt : Notifications("ifttt")
    }
}
