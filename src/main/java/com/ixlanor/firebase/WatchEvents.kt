package com.ixlanor.firebase

/**
 * Events of the watch features. Each is logged as one event, its arguments as string parameters.
 */
class WatchEvents(private val backend: AnalyticsBackend) {

    /**
     * An IFTTT trigger sent from the watch; a null errorMessage means it went through.
     */
    fun iftttTrigger(triggerId: String?, errorMessage: String?) {
        backend.logEvent(
            "ifttt_trigger",
            buildMap {
                triggerId?.let { put("trigger_id", it) }
                put("success", (errorMessage == null).toString())
                errorMessage?.let { put("error_message", it) }
            },
        )
    }
}
