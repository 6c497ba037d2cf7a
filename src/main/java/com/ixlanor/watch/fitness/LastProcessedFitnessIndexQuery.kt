package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBFitnessIndexProcessed from the columns of the last processed fitness index row.
internal object LastProcessedFitnessIndexQuery : (
    HistoryDeviceId,
    Long,
    Float?
  ) -> DBFitnessIndexProcessed {
  /**
   * processed_fitness_index is nullable and is forwarded unchanged. No default is supplied when the column holds
   * null.
   */
  override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      processed_fitness_index: Float?
    ): DBFitnessIndexProcessed = DBFitnessIndexProcessed(
      hdid,
      timestamp,
      processed_fitness_index
    )
}
