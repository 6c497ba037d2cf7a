package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBHeartrateData from the columns of a heart rate row.
internal object HeartrateDataQuery : (
    HistoryDeviceId,
    Long,
    Int,
    Int,
    Int?,
    Int?
  ) -> DBHeartrateData {
  /**
   * The field order must match DBHeartrateData's constructor because the arguments are positional.
   * Nulls in min_HRv or avg_HR pass through unchanged.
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
