/*
 * Pushes watch fitness data into Health Connect. Each public upload method switches to the IO
 * dispatcher and hands that coroutine scope to a private worker. Calories are handled here, while
 * steps, sessions, heart rate and sleep are passed to other functions that receive this uploader
 * or the scope. The calorie path checks client availability and write permission, then reads
 * samples newer than the stored watermark. It turns the positive samples into records, inserts
 * them and only then moves the watermark forward.
 */
package com.ixlanor.secondo.provider.healthconnect

import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.toKotlinInstant
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.TimePeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

class HealthConnectDataUploader(
    internal val clientProvider: SafeHealthConnectClientProvider,
    internal val healthConnectPermissions: HealthConnectPermissions,
    internal val storage: HealthConnectStorage = HealthConnectStorage,
    internal val fitness: FitnessProvider = ProviderFactory.watch.fitness(),
) {

    /**
     * Captured once at construction and attached to every calorie record built by this instance.
     */
    internal val timezone: TimeZone = TimeZone.currentSystemDefault()

    suspend fun uploadCalories() = withContext(Dispatchers.IO) { uploadCaloriesInternal(this) }

    suspend fun uploadSteps(count: Long) = withContext(Dispatchers.IO) { uploadStepsInternal(this, count) }

    suspend fun uploadStepsInChunks() = withContext(Dispatchers.IO) { uploadStepsInChunksInternal(this) }

    suspend fun uploadSession(session: Session) = withContext(Dispatchers.IO) { uploadSessionInternal(this, session) }

    suspend fun uploadHeartRate() = withContext(Dispatchers.IO) { uploadHeartRateInternal(this) }

    suspend fun uploadLastNightSleep() = withContext(Dispatchers.IO) { uploadLastNightSleepInternal(this) }

    private suspend fun uploadCaloriesInternal(scope: CoroutineScope) {
        // With no client the method returns without touching storage, so the same period is
        // offered again on the next call.
        val client = clientProvider.client ?: run {
            scope.debug(TAG) { "Cannot upload steps: Health Connect not available" }
            return
        }

        if (!healthConnectPermissions.hasWritePermission(TotalCaloriesBurnedRecord::class)) {
            scope.debug(TAG) { "Cannot upload calories: missing calories permission" }
            return
        }

        try {
            val lastCalorie = storage.lastCalorieUpload
            // Starting one millisecond after the last uploaded end keeps the boundary sample from
            // being inserted twice.
            val startTimeExcl = lastCalorie.plus(1.milliseconds)
            val endTime = now()
            val period = TimePeriod(startTimeExcl, endTime)
            // One calorie sample per 30 minutes of the period
            val resolution = ceil(period.durationMs.toDouble() / 30.minutes.inWholeMilliseconds).toInt()
            // For example, 75 minutes since the watermark gives 2.5, rounded up to 3 samples. Only
            // the first flow emission is read, and a null emission returns without advancing the
            // watermark.
            val samples = fitness.getCaloriesWithResolution(
                period,
                resolution,
            ).firstOrNull() ?: return

            // Samples with zero or negative calories are dropped, so an idle period yields no
            // records and the empty check below returns.
            val calorieRecords = samples.filter { it.calories > 0 }
                .map { sample -> HealthConnectRecordFactory.createCaloriesRecord(sample.calories, sample.timePeriod, timezone) }

            if (calorieRecords.isEmpty()) {
                scope.debug(TAG) { "uploadCalories - calorieRecords is empty" }
                return
            }

            // Insert happens before the watermark update, so a throwing insert leaves the
            // watermark unchanged and the period is retried.
            client.insertRecords(calorieRecords)

            // The watermark becomes the latest record end, not now, so any trailing span without
            // positive calories is read again next time.
            storage.lastCalorieUpload = calorieRecords.maxOf { it.endTime.toEpochMilli() }.toKotlinInstant()

            scope.debug(TAG) { "Successfully uploaded ${calorieRecords.size} calorie records with amount = ${calorieRecords.sumOf { it.energy.inCalories }}" }
        } catch (e: Exception) {
            // All exceptions are logged and swallowed, so callers never see a calorie upload
            // failure.
            scope.warn(TAG) { "Failed to upload calorie records: ${e.message}" }
        }
    }

    /**
     * These workers forward this uploader or the scope to other functions, so their behaviour
     * lives there.
     */
    private suspend fun uploadStepsInternal(scope: CoroutineScope, count: Long) = scope.uploadSteps(this, count)

    private suspend fun uploadStepsInChunksInternal(scope: CoroutineScope) = scope.uploadStepsInChunks(this)

    private suspend fun uploadSessionInternal(scope: CoroutineScope, session: Session) = scope.uploadSession(this, session)

    private suspend fun uploadHeartRateInternal(scope: CoroutineScope) = uploadHeartRate(scope)

    private suspend fun uploadLastNightSleepInternal(scope: CoroutineScope) = uploadLastNightSleep(scope)

    companion object {
        const val TAG = "HealthConnectDataUploader"
    }
}
