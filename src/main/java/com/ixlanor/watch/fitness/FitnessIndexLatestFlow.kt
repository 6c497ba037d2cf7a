/*
 * Turns each upstream list of processed fitness-index rows into one graded value, treating the
 * first row as the latest, so upstream ordering decides which value is shown.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.workout.FitnessIndexData
import com.ixlanor.watch.workout.FitnessIndexQuality
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FitnessIndexLatestFlow internal constructor(
    private val upstream: Flow<@JvmSuppressWildcards List<DBFitnessIndexProcessed>>,
    private val provider: WatchFitnessProvider,
) : Flow<FitnessIndexData?> {
    override suspend fun collect(collector: FlowCollector<FitnessIndexData?>) {
        upstream.collect { list ->
            val latest = list.firstOrNull()
            // Emits null when the list is empty or its first row has no value, even if later rows
            // do.
            val fitnessIndex: FitnessIndexData? = latest?.processed_fitness_index?.let { fitnessIndex ->
                val numberOfValidEntries = list.filter { entry ->
                    entry.processed_fitness_index != null
                }.size
                // Ties count as Valid: with a threshold of 3, three non-null rows give Valid.
                val quality = if (numberOfValidEntries >= provider.accurateFitnessIndexAmount) {
                    FitnessIndexQuality.Valid
                } else {
                    FitnessIndexQuality.Estimated
                }
                FitnessIndexData.fromValue(fitnessIndex.toInt(), provider.profile, quality)
            }
            collector.emit(fitnessIndex)
        }
    }
}
