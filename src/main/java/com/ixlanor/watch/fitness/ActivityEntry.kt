package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * An activity record; each value is null when the watch's record left it out. Decoding also accepts the key
 * "identifier" for historyDeviceId.
 */
@Serializable
data class ActivityEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val activityClass: Int? = null,
    val walkSteps: Int? = null,
    val runSteps: Int? = null,
    val otherSteps: Int? = null,
    val cadence: Int? = null,
    val speed: Float? = null,
    val distance: Int? = null,
    val energyExpenditure: Int? = null,
) : Entry()
