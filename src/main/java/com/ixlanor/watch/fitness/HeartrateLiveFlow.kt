/*
 * Converts each nullable live heart-rate entry into a metric item tagged as history data,
 * forwarding null unchanged so collectors see gaps as null.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.workout.HeartrateMetricItem
import com.ixlanor.watch.workout.HeartrateSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class HeartrateLiveFlow(
    private val upstream: Flow<HeartrateEntry?>,
) : Flow<HeartrateMetricItem?> {
    override suspend fun collect(collector: FlowCollector<HeartrateMetricItem?>) {
        // The entry timestamp is read as epoch milliseconds for the item's Instant.
        upstream.collect { entry ->
            val item = entry?.let { hr ->
                HeartrateMetricItem(
                    HeartrateValue(
                        hr.heartrate,
                        hr.confidence,
                    ),
                    Instant.fromEpochMilliseconds(hr.timestamp),
                    HeartrateSource.HISTORY,
                )
            }
            collector.emit(item)
        }
    }
}
