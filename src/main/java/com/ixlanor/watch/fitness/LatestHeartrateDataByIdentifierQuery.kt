package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBHeartrateData from the columns of the latest heart rate row.
internal object LatestHeartrateDataByIdentifierQuery : (
    HistoryDeviceId,
    Long,
    Int,
    Int,
    Int?,
    Int?
  ) -> DBHeartrateData {
  /**
   * Only the row passed in is mapped. Choosing the latest row happens before this call, not in
   * this function.
   */
  override fun invoke(
      hdid_: HistoryDeviceId,
      timestamp: Long,
      min_HRs: Int,
      max_HRs: Int,
      min_HRv: Int?,
      avg_HR: Int?
    ): DBHeartrateData = DBHeartrateData(
      hdid_,
      timestamp,
      min_HRs,
      max_HRs,
      min_HRv,
      avg_HR
    )
}
