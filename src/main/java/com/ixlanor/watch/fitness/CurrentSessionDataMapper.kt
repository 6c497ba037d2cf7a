package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function6

/**
 * type and end are required. session_type and is_recording may be NULL and are passed through as
 * null.
 */
internal object CurrentSessionDataMapper : Function6<HistoryDeviceId, Long, Int, Int?, Boolean?, Long, DBSessionData> {
    override fun invoke(
        hdid: HistoryDeviceId,
        timestamp: Long,
        type: Int,
        session_type: Int?,
        is_recording: Boolean?,
        end: Long
    ): DBSessionData {
        return DBSessionData(
            hdid,
            timestamp,
            type,
            session_type,
            is_recording,
            end
        )
    }
}
