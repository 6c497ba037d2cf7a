// STAND-IN: not Health Connect. The phone's health data store is an app of its own, which Robolectric does not have;
// this plain client in its place keeps the records the app inserts, in memory, and the permissions the user granted
// (grant() is the user allowing them on Health Connect's permission screen). The app reaches it through its own
// client seam, SafeHealthConnectClientProvider, as StandInHealthConnectClientProvider.
package com.ixlanor.stubs.healthconnect

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.aggregate.AggregationResultGroupedByPeriod
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ChangesResponse
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.response.ReadRecordResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import com.ixlanor.secondo.provider.healthconnect.SafeHealthConnectClientProvider
import java.util.UUID
import kotlin.reflect.KClass

/**
 * The stand-in Health Connect: [inserted] holds every record taken, oldest first, under the id it was given.
 * Inserting needs the write permission of the record's type, as the real store asks.
 */
class StandInHealthConnect : HealthConnectClient {
    private val granted = mutableSetOf<String>()

    /** The records inserted, by id, in the order they came. */
    val inserted: MutableMap<String, Record> = linkedMapOf()

    /** The user allows [permissions] on Health Connect's permission screen. */
    fun grant(permissions: Set<String>) {
        synchronized(granted) { granted += permissions }
    }

    override val permissionController: PermissionController = object : PermissionController {
        override suspend fun getGrantedPermissions(): Set<String> = synchronized(granted) { granted.toSet() }

        override suspend fun revokeAllPermissions() {
            synchronized(granted) { granted.clear() }
        }
    }

    override suspend fun insertRecords(records: List<Record>): InsertRecordsResponse {
        val missing = records.map { HealthPermission.getWritePermission(it::class) }.filterNot { it in permissionController.getGrantedPermissions() }
        if (missing.isNotEmpty()) throw SecurityException("Caller doesn't have ${missing.first()}")
        val ids = synchronized(inserted) {
            records.map { record -> UUID.randomUUID().toString().also { inserted[it] = record } }
        }
        return InsertRecordsResponse(ids)
    }

    override suspend fun updateRecords(records: List<Record>) = unsupported()

    override suspend fun deleteRecords(recordType: KClass<out Record>, recordIdsList: List<String>, clientRecordIdsList: List<String>) = unsupported()

    override suspend fun deleteRecords(recordType: KClass<out Record>, timeRangeFilter: TimeRangeFilter) = unsupported()

    override suspend fun <T : Record> readRecord(recordType: KClass<T>, recordId: String): ReadRecordResponse<T> = unsupported()

    override suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> = unsupported()

    override suspend fun aggregate(request: AggregateRequest): AggregationResult = unsupported()

    override suspend fun aggregateGroupByDuration(request: AggregateGroupByDurationRequest): List<AggregationResultGroupedByDuration> = unsupported()

    override suspend fun aggregateGroupByPeriod(request: AggregateGroupByPeriodRequest): List<AggregationResultGroupedByPeriod> = unsupported()

    override suspend fun getChangesToken(request: ChangesTokenRequest): String = unsupported()

    override suspend fun getChanges(changesToken: String): ChangesResponse = unsupported()

    private fun unsupported(): Nothing = throw UnsupportedOperationException("The stand-in Health Connect only takes inserts")
}

/**
 * The app's Health Connect client seam on the stand-in: Health Connect is there, up to date, and is [standIn].
 */
class StandInHealthConnectClientProvider(context: Context, private val standIn: StandInHealthConnect) : SafeHealthConnectClientProvider(context) {
    override val client: HealthConnectClient get() = standIn
    override val isAvailable: Boolean get() = true
    override val isUnavailable: Boolean get() = false
    override val isUpdateRequired: Boolean get() = false
}
