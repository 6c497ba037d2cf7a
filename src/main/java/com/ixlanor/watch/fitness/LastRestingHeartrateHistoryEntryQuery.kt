package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBRestingHeartrateData from the columns of the last resting heart rate row.
internal object LastRestingHeartrateHistoryEntryQuery : (
    HistoryDeviceId,
    Long,
    Int
  ) -> DBRestingHeartrateData {
  /**
   * heartRate is non-null here, so every row produces a value. The value is not validated or
   * clamped.
   */
  override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      heartRate: Int
    ): DBRestingHeartrateData = DBRestingHeartrateData(
      hdid,
      timestamp,
      heartRate
    )
}
