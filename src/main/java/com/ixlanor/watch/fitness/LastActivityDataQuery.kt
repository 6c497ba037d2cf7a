/*
 * Implements a ten-argument Kotlin function type as a stateless singleton, so the mapping can be
 * passed around as a plain function value. Each call builds a new DBActivityData and nothing is
 * kept between calls.
 */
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
   * Each argument goes by position into the DBActivityData constructor with no checks. Reordering
   * either side would silently swap the same-typed Int columns. Absent measures stay null.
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
