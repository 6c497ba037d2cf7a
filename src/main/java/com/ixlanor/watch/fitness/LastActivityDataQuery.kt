package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBActivityData from the columns of the last activity data row.
internal object LastActivityDataQuery : (
    HistoryDeviceId,
    Long,
    Int?,
    Int?,
    Int?,
    Int?,
    Int?,
    Float?,
    Int?,
    Int?
  ) -> DBActivityData {
  /**
   * This mirrors FirstActivityDataQuery field for field. Every measurement column may be null and
   * is passed on as is, with no zero put in for missing values.
   */
  override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      step_count: Int?,
      distance: Int?,
      inactivity: Int?,
      active_time_min: Int?,
      active_time_moderate_min: Int?,
      active_time_vigorous_min: Float?,
      index: Int?,
      local_utc_offset: Int?
    ): DBActivityData = DBActivityData(
      hdid,
      timestamp,
      step_count,
      distance,
      inactivity,
      active_time_min,
      active_time_moderate_min,
      active_time_vigorous_min,
      index,
      local_utc_offset
    )
}
