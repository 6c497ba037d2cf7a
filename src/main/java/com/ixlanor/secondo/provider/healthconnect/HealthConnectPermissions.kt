/*
 * Checks whether Health Connect is connected and which write permissions the app asks for, by
 * comparing the requested set with what the client's permission controller reports as granted. The
 * requested set depends on the hasDisplay callback: six record types when it returns true, only
 * steps otherwise. Every check goes through getGrantedPermissions, which turns a missing client or
 * a failing call into an empty set.
 */
package com.ixlanor.secondo.provider.healthconnect

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.permission.HealthPermission.Companion.getWritePermission
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import com.ixlanor.logger.warn
import kotlin.reflect.KClass

/**
 * hasDisplay is called on every getPermissions call, so the requested set changes whenever its
 * answer does.
 */
class HealthConnectPermissions(
    private val clientProvider: SafeHealthConnectClientProvider,
    private val hasDisplay: () -> Boolean,
) {

    suspend fun isConnected(): Boolean {
        // Without a client, Health Connect isn't available at all
        clientProvider.client ?: return false

        val granted = getGrantedPermissions()

        // Connected as soon as any of the permissions the app asks for has been granted
        return getPermissions().any { granted.contains(it) }
    }

    suspend fun getGrantedPermissions(): Set<String> {
        val client = clientProvider.client ?: return emptySet()
        return try {
            client.permissionController.getGrantedPermissions()
        } catch (exception: Exception) {
            warn(sendToRemote = true) { "Health Connect - Failed to get granted permissions: ${exception.message}" }
            // Callers therefore see nothing granted rather than an exception.
            emptySet()
        }
    }

    suspend fun getPermissionCounts(): Pair<Int, Int> {
        val granted = getGrantedPermissions()
        // Only requested permissions are counted, so with a display and steps plus heart rate
        // granted the result is 2 to 6.
        val count = getPermissions().count { granted.contains(it) }
        val total = getPermissions().size

        return count to total
    }

    suspend fun <T : Record> hasWritePermission(
        kClass: KClass<T>,
        grantedPermissions: Set<String>? = null,
    ): Boolean {
        val permission = HealthPermission.getWritePermission(kClass)
        // Passing a set fetched earlier avoids another controller call when several record types
        // are checked in a row.
        val actual = (grantedPermissions ?: getGrantedPermissions())
        return actual.contains(permission)
    }

    suspend fun revokeAllPermissions() {
        val client = clientProvider.client ?: return
        @Suppress("TooGenericExceptionCaught")
        try {
            client.permissionController.revokeAllPermissions()
        } catch (exception: Exception) {
            // Failures are only logged, so the caller cannot tell whether anything was revoked.
            warn(sendToRemote = true) { "Health Connect - Failed to revokeAllPermissions: ${exception.message}" }
        }
    }

    fun getPermissions(): Set<String> = if (hasDisplay()) {
        displayPermissions()
    } else {
        hybridPermissions()
    }

    private fun displayPermissions(): Set<String> = arrayOf(
        getWritePermission(StepsRecord::class),
        getWritePermission(HeartRateRecord::class),
        getWritePermission(DistanceRecord::class),
        getWritePermission(SleepSessionRecord::class),
        getWritePermission(ExerciseSessionRecord::class),
        getWritePermission(TotalCaloriesBurnedRecord::class),
    ).toSet()

    private fun hybridPermissions(): Set<String> = setOf(
        getWritePermission(StepsRecord::class),
    )
}
