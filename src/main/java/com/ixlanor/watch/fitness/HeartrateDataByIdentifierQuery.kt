package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBHeartrateData from the columns of a heart rate row.
internal object HeartrateDataByIdentifierQuery : (
    HistoryDeviceId,
    Long,
    Int,
    Int,
    Int?,
    Int?
  ) -> DBHeartrateData {
  /**
   * hdid_ is forwarded unchanged as the device id. Swapping the same-typed Int arguments here
   * would compile but put values in the wrong fields.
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
