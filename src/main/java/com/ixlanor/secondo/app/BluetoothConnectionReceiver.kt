package com.ixlanor.secondo.app

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.ixlanor.logger.debug
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.DisplayWatch

public class BluetoothConnectionReceiver : BroadcastReceiver() {

    /**
     * Clear the secure key for a device that has been unbonded.
     * This ensures the key is securely deleted when the phone removes the bond.
     */
    private fun clearSecureKeyForDevice(device: BluetoothDevice) {
        // Any failure is only logged, so it never escapes onReceive.
        try {
            // Find the corresponding Watch object in the watch manager
            val watch = ProviderFactory.watch.watchManager.watches.firstOrNull {
                // Watches are matched by Bluetooth address, first match only; no match clears
                // nothing.
                it.identifier == device.address
            }

            // If we found the watch, check if it's a DisplayWatch and clear its secure key
            if (watch is DisplayWatch) {
                watch.clearSecureKeyForDevice()
                debug { "Successfully cleared secure key for unbonded device: ${watch.identifier}" }
            }
        } catch (e: Exception) {
            debug { "Failed to clear secure key: ${e.message}" }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // From API 33 the typed overload is used; older versions fall back to the deprecated one,
        // and the safe cast turns a wrong-typed extra into null.
        val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
        }

        when (action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                if (device != null) {
                    debug { "Device connected: (${device.address})" }
                }
            }

            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                if (device != null) {
                    debug { "Device disconnected: (${device.address})" }
                }
            }

            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                if (device != null) {
                    // The -1 default marks a missing extra; it never equals BOND_NONE, so nothing
                    // is cleared.
                    val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                    if (bondState == BluetoothDevice.BOND_NONE) {
                        debug { "Device unbonded: ${device.address}" }
                        // When a device is unbonded (BOND_NONE), clear its secure key
                        clearSecureKeyForDevice(device)
                    }
                }
            }
        }
    }
}
