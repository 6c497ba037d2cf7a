package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBSpeedCalibration from the columns of a speed calibration row.
internal object LatestSpeedCalibrationDataQuery : (
    HistoryDeviceId,
    Long,
    Int
  ) -> DBSpeedCalibration {
  /**
   * sensedStrides is forwarded as the raw Int. No unit conversion or check happens here.
   */
  override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      sensedStrides: Int
    ): DBSpeedCalibration = DBSpeedCalibration(
      hdid,
      timestamp,
      sensedStrides
    )
}
