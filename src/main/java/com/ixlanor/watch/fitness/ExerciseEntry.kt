/*
 * A serializable Entry that adds an Int count of active minutes to the device id and timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * When decoding JSON, the device id is read under either its property name or the alternate name.
 */
@Serializable
data class ExerciseEntry(
    // Older data stores this field as "identifier"
    @JsonNames("identifier") override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val activeMinutes: Int
) : Entry()
