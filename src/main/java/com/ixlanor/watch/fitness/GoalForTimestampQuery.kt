package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBGoal from the columns of a goal row.
internal object GoalForTimestampQuery : (
    Long,
    HistoryDeviceId,
    Int,
    Int,
    Int
  ) -> DBGoal {
  /**
   * The first Long column goes straight into DBGoal's first slot. No field is checked or
   * converted.
   */
  override fun invoke(
      local_utc_offset: Long,
      hdid: HistoryDeviceId,
      step_goal: Int,
      inactivity_goal: Int,
      distance_goal: Int
    ): DBGoal = DBGoal(
      local_utc_offset,
      hdid,
      step_goal,
      inactivity_goal,
      distance_goal
    )
}
