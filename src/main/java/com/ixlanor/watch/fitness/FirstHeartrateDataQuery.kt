package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBHeartrateData from the columns of the first heart rate row.
internal object FirstHeartrateDataQuery : (
    HistoryDeviceId,
    Long,
    Int,
    Int,
    Int?,
    Int?
  ) -> DBHeartrateData {
  /**
   * Arguments are passed by position. min_HRs and max_HRs are never null here, while min_HRv and
   * avg_HR may be.
   */
  override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      min_HRs: Int,
      max_HRs: Int,
      min_HRv: Int?,
      avg_HR: Int?
    ): DBHeartrateData = DBHeartrateData(
      hdid,
      timestamp,
      min_HRs,
      max_HRs,
      min_HRv,
      avg_HR
    )
}
