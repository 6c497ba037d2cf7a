package com.ixlanor.firebase

/**
 * The app's analytics events. Each is logged to the backend as one event, its arguments as string
 * parameters.
 */
class AppEvents(private val backend: AnalyticsBackend) {

    /**
     * A paired watch: its id, and whether it is the current one.
     */
    data class Device(val id: String, val current: Boolean)

    /**
     * The account screens that send an account event.
     */
    enum class Screen {
        SettingsConfirmAccount,
        SettingsCreateAccount,
    }

    private fun log(name: String, vararg params: Pair<String, String>) {
        backend.logEvent(name, mapOf(*params))
    }

    /**
     * The paired watches, as a comma-separated list of ids, and the id of the current one (absent
     * when none is current).
     */
    fun sendDevices(devices: List<Device>) {
        backend.logEvent(
            "devices",
            buildMap {
                put("devices", devices.joinToString(",") { it.id })
                devices.firstOrNull { it.current }?.let { put("current_device", it.id) }
            },
        )
    }

    fun sendAction(action: String) = log("action", "action" to action)

    /**
     * Logs an event as given; parameters with a null value are left out.
     */
    fun sendFirebaseAnalytics(name: String, data: Map<String, String?>) {
        backend.logEvent(name, data.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }

    /**
     * @return the parameters logged.
     */
    fun sendWatchFaceEvent(
        watchFaceId: Int,
        topComplicationId: Int,
        bottomComplicationId: Int,
        pinnedApps: List<Int>,
    ): Map<String, String> {
        val data = mapOf(
            "watch_face_id" to watchFaceId.toString(),
            "top_complication_id" to topComplicationId.toString(),
            "bottom_complication_id" to bottomComplicationId.toString(),
            "pinned_apps" to pinnedApps.joinToString(","),
        )
        backend.logEvent("watch_face", data)
        return data
    }

    fun sendFindPhoneSoundChanged(from: String, to: String) =
        log("find_phone_sound_changed", "from" to from, "to" to to)

    fun sendFindPhoneSoundPlayed(sound: String, action: String) =
        log("find_phone_sound_played", "sound" to sound, "action" to action)

    fun notificationQuickReplySent() = log("notification_quick_reply_sent")

    fun temperatureBehaviorScaleTypeChanged(scaleType: String) =
        log("temperature_scale_type_changed", "scale_type" to scaleType)

    fun temperatureBehaviorTemperatureTypeChanged(temperatureType: String) =
        log("temperature_type_changed", "temperature_type" to temperatureType)

    fun uvIndexBehaviorTimeframeChanged(timeframe: String) =
        log("uv_index_timeframe_changed", "timeframe" to timeframe)

    fun willItRainBehaviorTimeframeChanged(timeframe: String) =
        log("will_it_rain_timeframe_changed", "timeframe" to timeframe)

    fun userMessageFetched(messageType: String) =
        log("user_message_fetched", "message_type" to messageType)

    fun userMessageAcknowledged(acknowledgeType: String, messageType: String) =
        log("user_message_acknowledged", "acknowledge_type" to acknowledgeType, "message_type" to messageType)

    fun userMessageAction(actionName: String, messageType: String) =
        log("user_message_action", "action_name" to actionName, "message_type" to messageType)

    /**
     * The outcome of a customer-support ticket.
     */
    fun createTicket(status: String, reason: String) =
        log("create_ticket", "status" to status, "reason" to reason)

    fun logIdentityIdChange(source: String, signedIn: Boolean) =
        log("identity_id_change", "source" to source, "signed_in" to signedIn.toString())

    /**
     * started is true when the update comes into view, false when it leaves it.
     */
    fun sendWhatsNewInteraction(updateName: String, started: Boolean) =
        log("whats_new_interaction", "update_name" to updateName, "started" to started.toString())
}
