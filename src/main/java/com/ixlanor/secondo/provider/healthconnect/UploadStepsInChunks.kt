/*
 * Uploads step counts recorded since the last successful upload to Health Connect, one record per
 * half-hour UTC window. It returns early when there is no client, no write permission, no entry
 * with steps, or no record to send. Entries from the fitness source are grouped by
 * groupEntriesByInterval, summed per window and inserted in one call; only after that is the
 * stored checkpoint moved to the newest entry's timestamp. Exceptions are logged as warnings, not
 * thrown.
 */
package com.ixlanor.secondo.provider.healthconnect

import androidx.health.connect.client.records.StepsRecord
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.secondo.utils.toKotlinInstant
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.getTotalSteps
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun CoroutineScope.uploadStepsInChunks(uploader: HealthConnectDataUploader) {
    val client = uploader.clientProvider.client
    if (client == null) {
        debug("HealthConnectDataUploader") { "Cannot upload steps: Health Connect not available" }
        return
    }

    if (!uploader.healthConnectPermissions.hasWritePermission(StepsRecord::class)) {
        debug("HealthConnectDataUploader") { "Cannot upload steps: missing steps permission" }
        return
    }

    try {
        // Fetch all steps data since the last upload
        val lastStepsUpload = uploader.storage.lastStepsUpload
        // Starting 1 ms past the checkpoint keeps the entry stored as the last upload from being
        // fetched again, e.g. a checkpoint of 10:00:00.000 starts the query at 10:00:00.001.
        val start = lastStepsUpload + 1.toDuration(DurationUnit.MILLISECONDS)
        val end = now()
        val chunkPeriod = TimePeriod(start, end)
        val stepsData: List<ActivityEntry> = uploader.fitness.getStepsDataAsList(chunkPeriod).filter { getTotalSteps(it) > 0 }
        // Taken only from entries with positive steps, so zero-step entries never move the
        // checkpoint; null means there is nothing to send.
        val newLastTimestamp: Instant? = stepsData.maxOfOrNull { it.timestamp }?.toKotlinInstant()

        if (newLastTimestamp == null) {
            debug("HealthConnectDataUploader") { "uploadStepsInChunks - newLastTimestamp == null" }
            return
        }

        // Group by half-hour intervals
        val groupedData = groupEntriesByInterval(stepsData)

        // Entries at 10:12 and 10:47 UTC land in the 10:00–10:30 and 10:30–11:00 windows, each
        // giving one record with its summed steps.
        val stepsRecords = groupedData.mapNotNull { (period, entries) ->
            val totalSteps = entries.sumOf { getTotalSteps(it) }

            HealthConnectRecordFactory.createStepsRecord(totalSteps.toLong(), period, uploader.timezone)
        }

        if (stepsRecords.isEmpty()) {
            debug("HealthConnectDataUploader") { "uploadStepsInChunks - stepsRecords is empty" }
            return
        }
        try {
            client.insertRecords(stepsRecords)
        } catch (e: Exception) {
            warn("HealthConnectDataUploader") { "Failed to upload steps records: ${e.message}" }
            return
        }

        try {
            // Saved only after the insert succeeds, so a failed insert leaves the checkpoint
            // unchanged and the next call retries the same range.
            uploader.storage.lastStepsUpload = newLastTimestamp
            debug("HealthConnectDataUploader") { "Successfully uploaded ${stepsRecords.size} steps records size, totalSteps = ${stepsRecords.sumOf { it.count }}" }
        } catch (e: Exception) {
            warn("HealthConnectDataUploader") { "Failed to upload steps records: ${e.message}" }
        }
    } catch (e: Exception) {
        warn("HealthConnectDataUploader") { "Failed to process steps chunks: ${e.message}" }
    }
}
