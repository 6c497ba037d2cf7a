/*
 * Uploads last night's sleep session to Health Connect once the session is completed and newer
 * than the previous upload. The bedtime from the fitness profile selects the night, and only the
 * first emission of the sleep flow is used. storage.lastSleepUpload holds the end of the last
 * uploaded session so the same night is not sent twice. A missing client, missing permission, no
 * data, an already uploaded session or an incomplete one each return without writing.
 */
package com.ixlanor.secondo.provider.healthconnect

import androidx.health.connect.client.records.SleepSessionRecord
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.fitness.sleep.SleepSessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun HealthConnectDataUploader.uploadLastNightSleep(scope: CoroutineScope) {
    val hcClient = clientProvider.client ?: run {
        scope.debug(tag = "HealthConnectDataUploader") { "Cannot upload steps: Health Connect not available" }
        return
    }

    // Check if we have write permissions
    val hasPermission = healthConnectPermissions.hasWritePermission(SleepSessionRecord::class)
    if (!hasPermission) {
        scope.debug(tag = "HealthConnectDataUploader") { "Cannot upload sleep: missing sleep permission" }
        return
    }

    try {
        // Use the existing getLastNightSleepData function
        val bedtime = fitness.getProfile().getBedtime()
        val lastNightSleep = fitness.getLastNightSleepData(bedtime).firstOrNull()

        if (lastNightSleep == null) {
            scope.debug(tag = "HealthConnectDataUploader") { "Cannot upload sleep: lastNightSleep == null" }
            return
        }

        // Sessions that end at or before the stored time were already sent. With 07:00 stored, a
        // session ending at 07:00 is skipped but one ending at 07:30 is uploaded.
        if (lastNightSleep.sleepTimePeriod.end <= storage.lastSleepUpload) {
            scope.debug(tag = "HealthConnectDataUploader") { "Cannot upload sleep: ${lastNightSleep.sleepTimePeriod.end} <= ${storage.lastSleepUpload}" }
            return
        }
        if (lastNightSleep.state != SleepSessionState.Completed) {
            scope.debug(tag = "HealthConnectDataUploader") { "Cannot upload sleep: incomplete session (state: ${lastNightSleep.state})" }
            return
        }

        // Create the sleep session record
        val sleepRecord = HealthConnectRecordFactory.createSleepSessionRecord(lastNightSleep, timezone)

        // Insert the record
        hcClient.insertRecords(listOf(sleepRecord))
        // The stored value is the end of the session period, the same value compared above, so a
        // repeated call for this night stops at that check.
        storage.lastSleepUpload = lastNightSleep.sleepTimePeriod.end

        scope.debug(tag = "HealthConnectDataUploader") { "Successfully uploaded sleep session with ${sleepRecord.stages.size} stages" }
    } catch (e: Exception) {
        scope.warn(tag = "HealthConnectDataUploader") { "Failed to upload sleep session: ${e.message}" }
    }
}
