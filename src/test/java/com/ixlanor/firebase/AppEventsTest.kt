/*
 * Sends events through Analytics, backed by a FirebaseAnalyticsBackend that wraps a recording
 * StandInAnalytics, then compares the recorded names and parameters.
 */
package com.ixlanor.firebase

import com.ixlanor.stubs.firebase.StandInAnalytics
import com.ixlanor.stubs.firebase.StandInAnalytics.Event
import org.junit.Assert.assertEquals
import org.junit.Test

class AppEventsTest {

    private val firebase = StandInAnalytics()
    private val analytics = Analytics(FirebaseAnalyticsBackend(firebase))

    @Test
    fun eventReachesTheBackendWithItsParameters() {
        // Every parameter arrives as a string; the pinned app list arrives as its items joined
        // with commas.
        analytics.appEvents.sendWatchFaceEvent(
            watchFaceId = 2,
            topComplicationId = 5,
            bottomComplicationId = 0,
            pinnedApps = listOf(3, 7),
        )
        analytics.watchEvents.iftttTrigger("t1", "timeout")

        // Events keep the order they were sent in. The call with an error message is recorded with
        // success "false" next to that message.
        assertEquals(
            listOf(
                Event(
                    "watch_face",
                    mapOf(
                        "watch_face_id" to "2",
                        "top_complication_id" to "5",
                        "bottom_complication_id" to "0",
                        "pinned_apps" to "3,7",
                    ),
                ),
                Event("ifttt_trigger", mapOf("trigger_id" to "t1", "success" to "false", "error_message" to "timeout")),
            ),
            firebase.events,
        )
    }

    @Test
    fun screenViewWithoutClassNameLeavesThatParameterOut() {
        // The page tracker's form: the class name is null before any screen is on the stack.
        analytics.appEvents.sendFirebaseAnalytics("screen_view", mapOf("screen_name" to "menu", "screen_class" to null))

        // A null parameter value is dropped, not sent as a string.
        assertEquals(listOf(Event("screen_view", mapOf("screen_name" to "menu"))), firebase.events)
    }
}
