package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBHeartrateData from the columns of a workout heart rate row.
internal object HeartrateDataByIdentifierForWorkoutQuery : (
    HistoryDeviceId,
    Long,
    Int,
    Int,
    Int?,
    Int?
  ) -> DBHeartrateData {
  /**
   * min_HRs and max_HRs are both Int, so reordering them compiles silently. Keep this order
   * aligned with DBHeartrateData's constructor.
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
