package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object SpeedCalibrationDataMapper : Function3<HistoryDeviceId, Long, Int, DBSpeedCalibration> {
    override fun invoke(
        hdid: HistoryDeviceId,
        timestamp: Long,
        sensedStrides: Int,
    ): DBSpeedCalibration {
        // Positional call; timestamp is Long and sensedStrides Int, so swapping them fails to
        // compile.
        return DBSpeedCalibration(
            hdid,
            timestamp,
            sensedStrides,
        )
    }
}
