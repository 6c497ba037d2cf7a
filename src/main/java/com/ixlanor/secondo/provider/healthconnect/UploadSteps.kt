/*
 * Writes one steps record covering the start of today up to now, then stores that end as the last
 * steps upload. It returns early with a debug log when there is no client, steps permission is
 * missing, or the count is below 1. Insert failures are logged, and the marker keeps its old
 * value.
 */
package com.ixlanor.secondo.provider.healthconnect

import androidx.health.connect.client.records.StepsRecord

import com.ixlanor.datetime.getStartOfDay
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.fitness.TimePeriod

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.uploadSteps(uploader: HealthConnectDataUploader, count: Long) {
    val client = uploader.clientProvider.client
    if (client == null) {
        debug("HealthConnectDataUploader") { "Cannot upload steps: Health Connect not available" }
        return
    }

    if (!uploader.healthConnectPermissions.hasWritePermission(StepsRecord::class)) {
        debug("HealthConnectDataUploader") { "Cannot upload steps: missing steps permission" }
        return
    }

    // A count of 0 or less writes nothing; for example, count 0 keeps the old marker.
    if (count < 1) {
        debug("HealthConnectDataUploader") { "Cannot upload steps: step count < 1 ($count)" }
        return
    }
    try {
        // The period runs from now().getStartOfDay() to now(), and that same end instant becomes the
        // stored marker.
        val timePeriod = TimePeriod(start = now().getStartOfDay(), end = now())
        val record = HealthConnectRecordFactory.createStepsRecord(
            count,
            timePeriod,
            uploader.timezone,
        )
        // listOfNotNull drops a null factory result, so the insert may receive an empty list.
        client.insertRecords(listOfNotNull(record))
        // This runs only after the insert returns, so a failed insert never moves the marker.
        uploader.storage.lastStepsUpload = timePeriod.end

        debug("HealthConnectDataUploader") {
            "Successfully inserted steps record into Health Connect. Count: $count, Period: ${timePeriod.start} - ${timePeriod.end}"
        }
    } catch (e: Exception) {
        warn("HealthConnectDataUploader") { "Failed to insert steps record: ${e.message}" }
    }
}
