package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object SpeedCalibrationDataMapper : Function3<HistoryDeviceId, Long, Int, DBSpeedCalibration> {
    override fun invoke(
        p1: HistoryDeviceId,
        p2: Long,
        p3: Int,
    ): DBSpeedCalibration {
        // Positional call; p2 is Long and p3 Int, so swapping them fails to compile.
        return DBSpeedCalibration(
            p1,
            p2,
            p3,
        )
    }
}
