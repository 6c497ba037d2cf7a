/*
 * Reports whether the device has a usable network and publishes changes to that state as a flow.
 * availableFlow turns ConnectivityManager callbacks into plain change signals; after each signal
 * it waits 100 ms, reads the real state through isAvailable and drops repeated values.
 * awaitAvailable collects that flow until the first true value.
 */
package com.ixlanor.secondo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.device.NetworkBackend
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile

object Internet : NetworkBackend {
    /**
     * Null if the system service cannot be cast, and isAvailable then always returns false.
     */
    private val connectivityManager = KronabyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Created once when the object is first used; callbackFlow is cold, so each collector
     * registers its own network callback.
     */
    val isAvailableFlow: CommonFlow<Boolean> = availableFlow().asCommonFlow()

    override fun isAvailable(): Boolean {
        val manager = connectivityManager ?: return false

        val network = manager.activeNetwork ?: return false
        val networkCap = manager.getNetworkCapabilities(network) ?: return false
        // Only Wi-Fi, cellular or Ethernet transports count, so an active network with only
        // another transport, such as Bluetooth, yields false.
        return when {
            networkCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Returns on the first true value; if the network is already up, that happens after the 100 ms
     * settle delay.
     */
    override suspend fun awaitAvailable() {
        // suspend until available
        availableFlow()
            .takeWhile { !it }
            .collect { }
    }

    private fun availableFlow(): Flow<Boolean> {
        return callbackFlow {
            if (connectivityManager == null) {
                cancel(CancellationException("ConnectivityManager not available"))
            }
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            // Both callbacks send only Unit, so gained and lost networks are handled alike and the
            // state itself is read later in map.
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    trySend(Unit)
                }

                override fun onLost(network: Network) {
                    trySend(Unit)
                }
            }

            // Initial state
            trySend(Unit)

            // The initial signal is queued before registering, so the first value reflects the
            // state when collection starts even if no callback fires.
            connectivityManager?.registerNetworkCallback(request, networkCallback)
            // Keeps the producer alive until the collector stops, then unregisters the callback so
            // it does not outlive the flow.
            awaitClose {
                connectivityManager?.unregisterNetworkCallback(networkCallback)
            }
        }
            .onEach {
                // give it some time to settle
                delay(100)
            }
            .map { isAvailable() }
            .distinctUntilChanged()
    }
}
