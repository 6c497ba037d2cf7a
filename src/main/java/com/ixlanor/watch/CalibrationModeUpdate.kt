package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.watch.device.WatchIO
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.updateCalibrationMode(io: WatchIO, enabled: Boolean, provider: WatchProvider) {
    // Any failure is only logged; if the write throws, the time sync is skipped.
    try {
        io.writeRecalibrate(enabled)
        // Leaving calibration mode re-syncs the watch hands with the device time
        if (enabled.not()) provider.syncDeviceTime()
    } catch (e: Exception) {
        debug("Failed to change calibration. Error:  ${e.message}")
    }
}
