package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBActivityData from the columns of the first activity data row.
internal object FirstActivityDataQuery : (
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
   * Arguments reach DBActivityData by position, so this order must match its constructor. Null
   * columns pass through as null, and vigorous minutes stay a Float.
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
