/*
 * Sends the walker's location to walk me home every 30 seconds while the service runs. start asks
 * Android for a foreground service, and each onStartCommand posts the ongoing notification and
 * starts the sharing loop if none is running. The loop reads the location, sends it through
 * DistressApi and waits. stop ends the service, and onDestroy cancels the loop.
 */
package com.ixlanor.secondo.behaviour.distress.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.location.Spot
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shares the walker's location with the walk me home service while a walk is on, as a foreground service with its
 * notification, until [stop].
 */
class DistressService : Service() {

    /**
     * Non-null only while a loop is running; it keeps repeated start commands from starting a
     * second loop.
     */
    private var shareJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A service started through startForegroundService must call startForeground soon after,
        // so this runs first on every start command. The location type lets the service use the
        // location while in the foreground.
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        if (shareJob == null) {
            // The loop runs on the app-wide scope, not one tied to the service, so only
            // onDestroy's cancel stops it.
            shareJob = KronabyApplication.scope.launch { shareLocation() }
        }
        // START_STICKY has Android recreate the service after killing it, passing a null intent,
        // which this method does not read.
        return START_STICKY
    }

    override fun onDestroy() {
        shareJob?.cancel()
        shareJob = null
        super.onDestroy()
    }

    private suspend fun shareLocation() {
        val api = DistressApi.getInstance(this)
        while (true) {
            // A null result, or one that is not a Spot, skips the send, but the loop still waits
            // the full interval.
            val spot = ServiceLocator.locationProvider.getLocationSuspending() as? Spot
            if (spot != null) {
                // updateLocation throws when the service can't be reached. Catching it here keeps
                // the loop alive, so the next attempt comes 30 seconds later.
                try {
                    api.updateLocation(FollowMeLocation(spot.latitude, spot.longitude, spot.accuracy))
                } catch (e: Exception) {
                    warn(TAG, throwable = e) { "Failed to send the location" }
                }
            }
            // The delay is where the cancel from onDestroy takes effect between sends.
            delay(LOCATION_INTERVAL)
        }
    }

    /**
     * The builder creates the low-importance channel before the notification is built, so the
     * channel exists when startForeground posts a notification that names it.
     */
    private fun notification() = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(getString(R.string.warning_distress_active_title))
        .setContentText(getString(R.string.warning_distress_active_subtitle))
        .setOngoing(true)
        .also {
            NotificationManagerCompat.from(this).createNotificationChannel(
                NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(getString(R.string.distress_app_name))
                    .build(),
            )
        }
        .build()

    companion object {
        private const val TAG = "DistressService"
        private const val CHANNEL_ID = "distress"
        private const val NOTIFICATION_ID = 0x77
        private val LOCATION_INTERVAL = 30.seconds

        // Android then requires the started service to call startForeground, which onStartCommand
        // does first.
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, DistressService::class.java))
        }

        // Stopping the service leads to onDestroy, which cancels the loop.
        fun stop(context: Context) {
            context.stopService(Intent(context, DistressService::class.java))
        }
    }
}
