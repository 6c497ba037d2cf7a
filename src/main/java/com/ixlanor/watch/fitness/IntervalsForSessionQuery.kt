package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBInterval from the columns of an interval row.
internal object IntervalsForSessionQuery : (
    HistoryDeviceId,
    Long,
    Long,
    Long
  ) -> DBInterval {
  /**
   * All three Long arguments share a type, so only their position keeps timestamp, start and end
   * apart.
   */
  override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      start_absolute_time: Long,
      end_absolute_time: Long
    ): DBInterval = DBInterval(
      hdid,
      timestamp,
      start_absolute_time,
      end_absolute_time
    )
}
