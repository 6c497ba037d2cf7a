/*
 * Joins the per-period lists in array order, so the result keeps the periods in order and its
 * length is the sum of their lengths.
 */
package com.ixlanor.watch.fitness

internal class FitnessIndexPeriodsCombineTransform() {
    suspend fun invoke(arrays: Array<List<FitnessIndexEntry>>): List<FitnessIndexEntry> {
        val list = mutableListOf<FitnessIndexEntry>()
        for (periodList in arrays) {
            list.addAll(periodList)
        }
        return list
    }
}
