/*
 * Uploads heart rate samples from the watch's current device to Health Connect as one record that
 * covers everything since the last successful upload. It returns early when no client is
 * available, when write permission for HeartRateRecord is missing, or when the period has no
 * samples. Errors while fetching, inserting or saving the watermark are caught and logged.
 * storage.lastHeartRateUpload is the shared watermark that bounds each run.
 */
package com.ixlanor.secondo.provider.healthconnect

import androidx.health.connect.client.records.HeartRateRecord
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.secondo.utils.toKotlinInstant
import com.ixlanor.watch.fitness.TimePeriod
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun HealthConnectDataUploader.uploadHeartRate(scope: CoroutineScope) {
    val hcClient = clientProvider.client ?: run {
        scope.debug(tag = "HealthConnectDataUploader") { "Cannot upload steps: Health Connect not available" }
        return
    }

    // Check if we have write permissions
    val hasPermission = healthConnectPermissions.hasWritePermission(HeartRateRecord::class)
    if (!hasPermission) {
        scope.debug(tag = "HealthConnectDataUploader") { "Cannot upload heart rate: missing heart rate permission" }
        return
    }

    try {
        // The watermark moves only after insertRecords returns, so a failed insert leaves it in
        // place and the same period is fetched again on the next call.
        val lastHeartRateUpload = storage.lastHeartRateUpload
        // The start is shifted just past the stored time, so a stored 10:00:00.000 gives a start
        // of 10:00:00.001.
        val from = lastHeartRateUpload.plus(1.milliseconds)
        val period = TimePeriod(from, now())

        // Get heart rate entries for the period
        val entries =
            fitness.getHeartrateDataForCurrentDevice(period).firstOrNull().orEmpty()

        if (entries.isEmpty()) {
            scope.debug(tag = "HealthConnectDataUploader") { "Cannot upload heart rate: no entries available" }
            return
        }

        // Create a heart rate record from the entries
        val record = HealthConnectRecordFactory.createHeartRateRecord(entries, timezone)

        // Insert the record
        hcClient.insertRecords(listOf(record))
        // Update the last upload time
        storage.lastHeartRateUpload = record.endTime.toEpochMilli().toKotlinInstant()
        scope.debug(tag = "HealthConnectDataUploader") { "Successfully uploaded heart rate record with ${record.samples.size} samples ${record.samples}" }
    } catch (e: Exception) {
        scope.warn(tag = "HealthConnectDataUploader") { "Failed to upload heart rate record: ${e.message}" }
    }
}
