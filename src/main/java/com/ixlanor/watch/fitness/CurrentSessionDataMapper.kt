package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function6

/**
 * type and updatedAt are required. value and isValid may be NULL and are passed through as
 * null.
 */
internal object CurrentSessionDataMapper : Function6<HistoryDeviceId, Long, Int, Int?, Boolean?, Long, DBSessionData> {
    override fun invoke(
        hdid: HistoryDeviceId,
        timestamp: Long,
        type: Int,
        value: Int?,
        isValid: Boolean?,
        updatedAt: Long
    ): DBSessionData {
        return DBSessionData(
            hdid,
            timestamp,
            type,
            value,
            isValid,
            updatedAt
        )
    }
}
