// Stand-in for Firebase Analytics, which is not served here. It keeps in memory what the app logs: the events with
// their parameters, the user properties and the collection flag, in place of sending them to the analytics service.
package com.ixlanor.stubs.firebase

/**
 * Records what the app hands to analytics. Collection is on until [setAnalyticsCollectionEnabled] turns it off; while
 * it is off, events are dropped, as the service drops them.
 */
class StandInAnalytics {

    /** One logged event: its name and parameters. */
    data class Event(val name: String, val params: Map<String, String>)

    private val loggedEvents = mutableListOf<Event>()
    private val properties = mutableMapOf<String, String>()

    /** The events logged while collection was on, oldest first. */
    val events: List<Event>
        get() = synchronized(this) { loggedEvents.toList() }

    /** The user properties, each as last set. */
    val userProperties: Map<String, String>
        get() = synchronized(this) { properties.toMap() }

    var collectionEnabled: Boolean = true
        private set

    fun logEvent(name: String, params: Map<String, String>) = synchronized(this) {
        if (collectionEnabled) loggedEvents += Event(name, params)
    }

    fun setUserProperty(name: String, value: String) = synchronized(this) {
        properties[name] = value
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) = synchronized(this) {
        collectionEnabled = enabled
    }
}
