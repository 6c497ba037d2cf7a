/*
 * Writes one fitness session to Health Connect as a single batch of records, then moves the stored
 * last-upload markers forward. It stops early if there is no client or no write permission for
 * exercise sessions. It fetches the granted permissions once, and that one set decides which extra
 * record types the factory may add: steps, heart rate, calories and distance. Markers change only
 * after insertRecords returns, so a throw during building or inserting is logged and leaves every
 * marker as it was.
 */
package com.ixlanor.secondo.provider.healthconnect

import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.secondo.utils.toKotlinInstant
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.getTotalSteps

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.uploadSession(uploader: HealthConnectDataUploader, session: Session) {
    val client = uploader.clientProvider.client
    if (client == null) {
        debug("HealthConnectDataUploader") { "Cannot upload steps: Health Connect not available" }
        return
    }

    val permissions = uploader.healthConnectPermissions
    // This call is outside the try, so its exceptions reach the caller; every check below reuses
    // this one result.
    val grantedPermissions = permissions.getGrantedPermissions()
    if (permissions.hasWritePermission(ExerciseSessionRecord::class, grantedPermissions).not()) {
        debug("HealthConnectDataUploader") { "Cannot upload session: missing exercise session permission" }
        return
    }

    try {
        val hasStepsPerm = permissions.hasWritePermission(StepsRecord::class, grantedPermissions)
        val hasHeartRatePerm = permissions.hasWritePermission(HeartRateRecord::class, grantedPermissions)
        val hasCaloriesPerm = permissions.hasWritePermission(TotalCaloriesBurnedRecord::class, grantedPermissions)
        val hasDistancePerm = permissions.hasWritePermission(DistanceRecord::class, grantedPermissions)

        // Each flag lets the factory add that record type only when its permission is granted.
        val records = HealthConnectRecordFactory.createSessionRecords(
            session,
            uploader.timezone,
            hasStepsPerm,
            hasHeartRatePerm,
            hasCaloriesPerm,
            hasDistancePerm,
            true,
        )
        // Returning here writes nothing and leaves every marker untouched.
        if (records.isEmpty()) {
            debug("HealthConnectDataUploader") { "uploadSession - Records is empty" }
            return
        }

        client.insertRecords(records)

        // Advance the last-upload markers only for the record types that were written.
        if (hasStepsPerm) {
            // Only entries with a positive step total count. With entries at t1 (0 steps) and t2
            // (12 steps), the marker becomes t2; if no entry has steps, maxOfOrNull gives null and
            // the marker keeps its old value.
            session.activityEntries.filter { getTotalSteps(it) > 0 }.maxOfOrNull { it.timestamp }?.toKotlinInstant()?.let { uploader.storage.lastStepsUpload = it }
        }
        if (hasHeartRatePerm) {
            // The marker is the latest heart-rate entry's timestamp; an empty list leaves it
            // unchanged.
            session.heartrateEntries.maxOfOrNull { it.timestamp }?.toKotlinInstant()?.let { uploader.storage.lastHeartRateUpload = it }
        }
        // Calories use the session end time when the session reported calories.
        if (hasCaloriesPerm && session.calories > 0) {
            uploader.storage.lastCalorieUpload = session.endTs.toKotlinInstant()
        }

        debug("HealthConnectDataUploader") { "Successfully uploaded exercise session with size: ${records.size}" }
    } catch (e: Exception) {
        // Failures are only logged and the function returns normally, so the caller cannot tell
        // them apart from success.
        warn("HealthConnectDataUploader") { "Failed to upload session: ${e.message}" }
    }
}
