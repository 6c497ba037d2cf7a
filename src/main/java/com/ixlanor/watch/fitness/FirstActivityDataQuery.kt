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
   * columns pass through as null, and speed stays a Float.
   */
  override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      activityClass: Int?,
      walkSteps: Int?,
      runSteps: Int?,
      otherSteps: Int?,
      cadence: Int?,
      speed: Float?,
      distance: Int?,
      energyExpenditure: Int?
    ): DBActivityData = DBActivityData(
      hdid,
      timestamp,
      activityClass,
      walkSteps,
      runSteps,
      otherSteps,
      cadence,
      speed,
      distance,
      energyExpenditure
    )
}
