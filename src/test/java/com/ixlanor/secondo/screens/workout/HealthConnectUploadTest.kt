/*
 * Drives the app's Health Connect provider against the StandInHealthConnect client that
 * ProviderFactory hands out. Each test starts the launcher, grants every permission the provider
 * asks for, and refreshes the provider's state before it triggers any upload. The first test logs
 * steps, heart rate and a night on a WatchHistory, connects it, and checks what the hourly upload
 * inserted. The second test sends two identical step readings back to back and expects a single
 * steps record.
 */
package com.ixlanor.secondo.screens.workout

import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.healthconnect.HealthConnectStatus
import com.ixlanor.stubs.healthconnect.StandInHealthConnect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The watch's data reaches Health Connect (its stand-in) once the user allowed it. */
@RunWith(RobolectricTestRunner::class)
class HealthConnectUploadTest {

    @Test
    fun theHourlyUploadWritesStepsHeartRateCaloriesAndLastNightsSleep() {
        AppHost.startLauncher()
        val history = WatchHistory().apply { stepsToday(1_200); heartRateToday(72); lastNight() }
        history.connect()
        val provider = ProviderFactory.healthConnectProvider
        val healthConnect = ProviderFactory.healthConnectClientProvider.client as StandInHealthConnect
        healthConnect.grant(provider.healthConnectPermissions.getPermissions())
        // The status is expected to be Connected only after both the grant and this refresh.
        runBlocking { provider.updateUiState() }
        assertEquals(HealthConnectStatus.Connected, provider.status.value)

        provider.onHourly()
        // The wait ends on the sleep record alone, and the assertions below read the other record
        // types from the same inserted map, so those records must be in by then.
        WatchHistory.awaitUntil { healthConnect.inserted.values.any { it is SleepSessionRecord } }

        val records = healthConnect.inserted.values
        assertEquals(1_200L, records.filterIsInstance<StepsRecord>().sumOf { it.count })
        assertEquals(listOf(72L), records.filterIsInstance<HeartRateRecord>().flatMap { it.samples }.map { it.beatsPerMinute })
        // No energy metric is logged in this history, so only a positive calorie total is
        // required.
        assertTrue(records.filterIsInstance<TotalCaloriesBurnedRecord>().sumOf { it.energy.inKilocalories } > 0)
        // nightStages is 4, 5, 4, matching the light, deep, light states that lastNight records.
        // single() also fails if more than one sleep session was inserted.
        assertEquals(history.nightStages, records.filterIsInstance<SleepSessionRecord>().single().stages.map { it.stage })
    }

    @Test
    fun twoStepReadingsThatArriveTogetherUploadOnce() {
        AppHost.startLauncher()
        val provider = ProviderFactory.healthConnectProvider
        val healthConnect = ProviderFactory.healthConnectClientProvider.client as StandInHealthConnect
        healthConnect.grant(provider.healthConnectPermissions.getPermissions())
        runBlocking { provider.updateUiState() }
        // Waits out any upload that the grant or the refresh set off, so that the steps records
        // counted later come only from the two calls below.
        WatchHistory.awaitUntil { !provider.isUploading }

        provider.onStepsNow(300, 1)
        provider.onStepsNow(300, 1)
        WatchHistory.awaitUntil { !provider.isUploading && healthConnect.inserted.values.any { it is StepsRecord } }
        // The pause and the idle give a late duplicate upload time to land before counting, so
        // that it cannot go unseen.
        Thread.sleep(200)
        AppHost.idle()
        assertEquals(1, healthConnect.inserted.values.filterIsInstance<StepsRecord>().size)
    }
}
