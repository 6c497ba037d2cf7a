/*
 * Builds an all-null array with one slot per flow in flowArray; only the array's size is read.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow

internal class FitnessIndexPeriodsArrayFactory(
    private val flowArray: Array<Flow<List<FitnessIndexEntry>>>,
) {
    fun invoke(): Array<List<FitnessIndexEntry>?> {
        return arrayOfNulls(flowArray.size)
    }
}
